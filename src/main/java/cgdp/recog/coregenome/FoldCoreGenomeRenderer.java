/*
 * Renders one page of a folded core-genome view onto a Graphics2D, wrapping the ortholog-group
 * columns into several rows on the page. draw sets the scale and measures the text, then draws
 * gene names, direction lines, organism names and the matrix unless the page holds only the
 * legend, and finally draws the legend and page number. The gene-name, direction and matrix passes
 * each walk the page's columns by index, map each index to an ortholog-group index through the
 * context, and add a cluster gap when the cluster number changes. They start a new row at fold
 * points and stop once isDrawMatrix rejects the row. Each pass undoes its own translation before
 * returning, so the next pass starts from the same origin. The inherited coreGenomeContext field
 * is cast to FoldCoreGenomeContext everywhere, so it must hold a fold context before draw is
 * called.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * Adds row folding, per-page layout, a legend and page numbering to the base renderer, reading all
 * page geometry from a FoldCoreGenomeContext.
 */
public class FoldCoreGenomeRenderer extends CoreGenomeRenderer {
	private static final ApplicationLogger logger =
			new ApplicationLogger(FoldCoreGenomeRenderer.class);

	/**
	 * 凡例図の描画
	 */
	private LegendRenderer legendRenderer;

	public FoldCoreGenomeRenderer() {
		// One legend renderer is kept per instance; drawLegend hands it a fresh legend context on
		// each call.
		this.legendRenderer = new LegendRenderer();
	}

	@Override
	public void draw(Graphics2D g) {
		// The context scale is applied first. When resizing, a second scale is multiplied on top
		// of it, and only that second scale is stored back; the transform saved before scaling is
		// restored before the page number.
		AffineTransform baseTransform = g.getTransform();
		g.scale(coreGenomeContext.getScaleX(), coreGenomeContext.getScaleY());
		// Antialiasing stays on for the whole page and is set back to the default as the last
		// step.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// 各種サイズ計算
		if (getFoldCoreGenomeContext().getPageIndex() == 0 || coreGenomeViewModel.isAllRowShowOrganismName()) {
			// The organism font is set first so calcOrganismNameSize measures names with it. The
			// name column gets width only on the first page or when every row repeats the names;
			// otherwise it is zero, matching where drawOrganismName actually draws.
			g.setFont(((FoldCoreGenomeContext)coreGenomeContext).createOrganismFont());
			coreGenomeContext.setOrganismNameWidth(calcOrganismNameSize(g));
		} else {
			coreGenomeContext.setOrganismNameWidth(0);
		}

		// 後でスケーリングの際に使うので、遺伝子名の高さを計算しておく。
		g.setFont(coreGenomeContext.createFont());
		// The gene-name font was just set, so the height is measured with it; calcScaleY below
		// depends on this value.
		coreGenomeContext.setGeneNameHeight(calcGeneNameHeight());

		// リサイズしている場合は、リサイズ後のスケールを使って描画
		if (coreGenomeContext.isResizeFlag()) {
			// The horizontal scale is fitted to the ortholog-group count plus the cluster count,
			// so that the cluster gaps take room. The vertical scale is fitted to the visible
			// organism count and the gene-name height.
			int count = getGenomeAlign().getOrthologGroupSize();
			double scaleX = coreGenomeContext.calcScaleX(count,
					getGenomeAlign().getClusterCount());
			double scaleY = coreGenomeContext.calcScaleY(coreGenomeViewModel.getViewOrganismSize(),
					coreGenomeContext.getGeneNameHeight());
			g.scale(scaleX, scaleY);
			// createMatrixClip divides the margins by the stored scaleY, so the stored value also
			// shapes the matrix clip.
			coreGenomeContext.setScaleX(scaleX);
			coreGenomeContext.setScaleY(scaleY);
		}

		// 凡例図のみのページでなければ本体を描画
		if (!getFoldCoreGenomeContext().isLastPageOnlyLegend()) {
			// 遺伝子名描画
			drawGeneName(g);
			// 方向線描画
			drawDirection(g);
			// 生物名描画
			drawOrganismName(g);
			// マトリックス描画
			drawMatrix(g);
		}
		// 凡例図描画
		drawLegend(g);

		// スケーリングを戻す
		g.setTransform(baseTransform);
		// ページ番号描画
		drawPageNumber(g);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}


	/**
	 * 生物名描画
	 * @param g グラフィックID
	 */
	@Override
	protected void drawOrganismName(Graphics2D g) {
		// 指定のフォントを保持する
		Font font = g.getFont();
		// 生物名用のフォント生成
		g.setFont(((FoldCoreGenomeContext)coreGenomeContext).createOrganismFont());

        // In all-row mode the organism names are drawn again at the left of every folded row on
        // this page.
        if (coreGenomeViewModel.isAllRowShowOrganismName()) {
        	double _height = coreGenomeContext.calcHeight(coreGenomeViewModel.getViewOrganismSize());
        	double count = 0;

        	getFoldCoreGenomeContext().getRowCountParPage();
        	// The last page usually holds fewer rows, so its own row count is used there.
        	int rowCountParPdf = getFoldCoreGenomeContext().isLastPage()
        			? getFoldCoreGenomeContext().getRowCountOfLastPage()
        					: getFoldCoreGenomeContext().getRowCountParPage();

        	// With 3 rows and a row height of 40, names are drawn at offsets 0, 40 and 80. The
        	// origin is then moved back by the summed 120 in one step.
        	for (int i = 0; i < rowCountParPdf; i++) {
            	super.drawOrganismName(g);
            	g.translate(0, _height);
            	count = count + _height;
        	}
        	g.translate(0, -count);
        } else {
        	// Without all-row mode, names appear only on page 0, matching the zero name width that
        	// draw sets on other pages.
        	if (getFoldCoreGenomeContext().getPageIndex() != 0) {
        		return;
        	}
        	super.drawOrganismName(g);
        }

        // 生物名で上書きされたフォントを元に戻す
        g.setFont(font);
	}

	/**
	 * 遺伝子名描画
	 * @param g グラフィックID
	 */
	@Override
	protected void drawGeneName(Graphics2D g) {
		// 生物名の表示設定に応じて、先頭の遺伝子名描画開始位置を求める
		float geneNameStartX = (float)getFoldCoreGenomeContext()
				.getGeneNameStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName());

		// Gene names are shifted down by the main block's vertical position, in the same way
		// drawDirection shifts its start Y.
		float geneNameStartY = (float)coreGenomeContext.getGeneNameStartY()
				+ (float)coreGenomeContext.getVerticalPositionOfMain();

		// MIN_VALUE stands for "no previous column" on the first page.
		int prevCluster = Integer.MIN_VALUE;

		g.setColor(Color.black);

		// On later pages the previous cluster is taken from the group that index -1 maps to. This
		// lets a cluster change at the page boundary still be detected.
		if (!getFoldCoreGenomeContext().isFirstPage()) {
			int startIndex = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
					-1,
					getGenomeAlign().getOrthologGroupSize(),
					getGenomeAlign());
			OrthologGroup group = getGenomeAlign().getOrthologGroup(startIndex);
			prevCluster = group.getClusterNo();
		}

		int columnCount = 0;
		int rowCount = 0;
		List orhotlogGroupLabelList = getCoreGenomeViewModel().getOrhotlogGroupLabelList();

		// 縦：遺伝子の数だけ順に描画
		for (int i = 0; i < getFoldCoreGenomeContext().getColumnCountParPage(getGenomeAlign()); i++) {
			int startIndex = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
					i,
					getGenomeAlign().getOrthologGroupSize(),
					getGenomeAlign());
			boolean clusterAdded = false;

			OrthologGroup group = getGenomeAlign().getOrthologGroup(startIndex);
			int cluster = group.getClusterNo();
			// A gap is added before a column whose cluster differs from the previous one. The very
			// first column of the first page never gets one.
			if (isChangeCluster(cluster, prevCluster)) {
				if (i == 0 && !getFoldCoreGenomeContext().isFirstPage()
						|| i != 0) {
					// When columnCount already equals this row's column count, the gap is held
					// back here. The fold-point branch then adds it at the start of the next row
					// instead.
					if (columnCount != getFoldCoreGenomeContext().getColumnCountParRow(rowCount)) {
						geneNameStartX = (float)(geneNameStartX + coreGenomeContext.getClusterBlankWidth());
						columnCount ++;
						clusterAdded = true;
					}
				}
			}

			// A fold point begins a new row, except at index 0, where the page's first row is
			// already in place. The loop ends as soon as the new row is not to be drawn.
			if (getFoldCoreGenomeContext().isFoldPoint(startIndex)) {
				if (i != 0) {
					rowCount ++;
					if (!getFoldCoreGenomeContext().isDrawMatrix(rowCount)) {
						break;
					}
					// X returns to the row start. In all-row mode this is past the name column;
					// otherwise it is the start for one ortholog group plus the group interval.
					geneNameStartX = coreGenomeViewModel.isAllRowShowOrganismName()
							? (float)getFoldCoreGenomeContext().getGeneNameStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName())
									: (float)getFoldCoreGenomeContext().getGeneNameStartXAgainstOneOrhotlogGroup() + (float)coreGenomeContext.getOrthologGroupIntervalX();

							geneNameStartY = (float)(geneNameStartY + coreGenomeContext.calcHeight(coreGenomeViewModel.getViewOrganismSize()));
							// If the gap was already taken before the fold, the X reset has
							// dropped it, so the row starts at zero columns. Otherwise the gap is
							// added at the row start and counts as one column.
							if (isChangeCluster(cluster, prevCluster)) {
								if (!clusterAdded) {
									geneNameStartX = (float)(geneNameStartX + coreGenomeContext.getClusterBlankWidth());
									clusterAdded = true;
									columnCount = 1;
								} else {
									clusterAdded = false;
									columnCount = 0;
								}
							} else {
								columnCount = 0;
							}
				}
			}
			prevCluster = cluster;
			// Labels are looked up by the mapped group index, so the label list must be indexed
			// like the ortholog groups.
			String label = (String)orhotlogGroupLabelList.get(startIndex);
			drawGeneName(g, label, geneNameStartX, geneNameStartY);

			// Each column advances by one direction width. columnCount counts both columns and
			// gaps in the current row.
			geneNameStartX = (float)(geneNameStartX + coreGenomeContext.getDirectionWidth());
			columnCount ++;
		}
	}

	/**
	 * オーソログ方向を表す線の描画
	 * @param g グラフィックID
	 */
	private void drawDirection(Graphics2D g) {
		// This pass moves the graphics origin itself. directionStartX/Y track the total offset so
		// it can be undone at the end.
		double directionStartX = getFoldCoreGenomeContext().getDirectionStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName());
		double directionStartY = coreGenomeContext.getDirectionStartY()
				+ (float)coreGenomeContext.getVerticalPositionOfMain();
		int prevCluster = Integer.MIN_VALUE;
		if (!getFoldCoreGenomeContext().isFirstPage()) {
			int startIndex = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
					-1,
					getGenomeAlign().getOrthologGroupSize(),
					getGenomeAlign());
			OrthologGroup group = getGenomeAlign().getOrthologGroup(startIndex);
			prevCluster = group.getClusterNo();
		}
		int columnCount = 0;
		int rowCount = 0;

		g.translate(directionStartX, directionStartY);
		// 縦：オーソロググループの数だけ順に描画
		for (int i = 0; i < getFoldCoreGenomeContext().getColumnCountParPage(getGenomeAlign()); i++) {
			int startIndex = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
					i, getGenomeAlign().getOrthologGroupSize(), getGenomeAlign());
			// The group is read from the group list at the mapped index, not through
			// getOrthologGroup as in the other passes.
			OrthologGroup group = (OrthologGroup)getGenomeAlign().getOrthologGroupList().get(startIndex);
			boolean clusterAdded = false;
			int cluster = group.getClusterNo();
			// Uses the same gap rule as the gene-name pass, so direction lines stay aligned under
			// their labels.
			if (isChangeCluster(cluster, prevCluster)) {
				if (i == 0 && !getFoldCoreGenomeContext().isFirstPage()
						|| i != 0) {
					if (columnCount != getFoldCoreGenomeContext().getColumnCountParRow(rowCount)) {
						g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
						directionStartX = directionStartX + coreGenomeContext.getClusterBlankWidth();
						clusterAdded = true;
						columnCount ++;
					}
				}
			}

			if (getFoldCoreGenomeContext().isFoldPoint(startIndex)) {
				if (i != 0) {

					rowCount ++;
					if (!getFoldCoreGenomeContext().isDrawMatrix(rowCount)) {
						break;
					}
					double _height = coreGenomeContext.calcHeight(coreGenomeViewModel.getViewOrganismSize());
					double _x = coreGenomeViewModel.isAllRowShowOrganismName()
							? getFoldCoreGenomeContext().getDirectionStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName())
									: coreGenomeContext.getOrthologGroupIntervalX();
							// The origin moves by the difference between the current and new X,
							// landing at _x one row lower. directionStartX is then set to match.
							g.translate(-directionStartX + _x, _height);
							directionStartX = _x;
							directionStartY = directionStartY + _height;

							// At a fold, a gap already taken before the fold is discarded with the
							// X reset; otherwise the gap is added at the start of the new row.
							if (isChangeCluster(cluster, prevCluster)) {
								if (i != 0) {
									if (!clusterAdded) {
										g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
										directionStartX = directionStartX + coreGenomeContext.getClusterBlankWidth();
										clusterAdded = true;
										columnCount = 1;
									} else {
										clusterAdded = false;
										columnCount = 0;
									}
								}
							} else {
								columnCount = 0;
							}
				}
			}

			prevCluster = cluster;
			// Draws the group's direction line and cluster marker at the current origin, before
			// the origin moves to the next column.
			drawDirection(g
					, group.getDirection()
					, group.getCluster());
			g.translate(coreGenomeContext.getDirectionWidth(), 0);
			directionStartX = directionStartX + coreGenomeContext.getDirectionWidth();
			columnCount ++;
		}

		// directionStartX/Y equal the accumulated translation, so this returns the origin to where
		// the method began.
		g.translate(-directionStartX, -directionStartY);
	}

	/**
	 * マトリックス描画
	 * @param g グラフィックID
	 */
	private synchronized void drawMatrix(Graphics2D g) {
		// The incoming clip is kept because each row replaces it with its own matrix clip; it is
		// put back on every exit.
		Shape clip = g.getClip();
		double matrixX = getFoldCoreGenomeContext().getMatrixStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName());
		double matrixY = coreGenomeContext.getMatrixStartY();

		// Grows by one node row (wku) per organism and records how far the origin has moved down
		// across organism bands, for the final undo.
		double rowCount_double = 0;
		int prevCluster = Integer.MIN_VALUE;
		if (!getFoldCoreGenomeContext().isFirstPage()) {
			int startIndex = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
					-1,
					getGenomeAlign().getOrthologGroupSize(),
					getGenomeAlign());
			OrthologGroup group = getGenomeAlign().getOrthologGroup(startIndex);
			prevCluster = group.getClusterNo();
		}
		int columnCount = 0;
		int rowCount = 0;

		boolean clusterAdded = false;

		g.translate(matrixX, matrixY);

		double wku = coreGenomeContext.getGeneNodeSize() + coreGenomeContext.getGeneNodeIntervalY();// 1つの遺伝子node枠の差分

		// 横：生物の数だけ順に描画
		int count = 0;
		// Each visible organism takes one band of height wku inside every folded row. It gets two
		// passes: connections first, then gene nodes, so the nodes are painted over the lines.
		Iterator iterator = coreGenomeViewModel.getViewOrganismCodeList().iterator();

		while (iterator.hasNext()) {
			String organismCode = (String)iterator.next();

			// 縦：遺伝子の数だけ順に描画
			int columnCountParPage = getFoldCoreGenomeContext().getColumnCountParPage(getGenomeAlign());
			for (int i = 0; i < columnCountParPage; i++) {
				int startIndex = getFoldCoreGenomeContext()
						.convertOrthologGroupStartIndex(
								i,
								getGenomeAlign().getOrthologGroupSize(),
								getGenomeAlign());

				OrthologGroup group = getGenomeAlign().getOrthologGroup(startIndex);
				clusterAdded = false;

				int cluster = group.getClusterNo();
				if (isChangeCluster(cluster, prevCluster)) {
					// Unlike the gene-name and direction passes, this check does not exempt the
					// first column of the first page.
					if (columnCount != getFoldCoreGenomeContext().getColumnCountParRow(rowCount)) {
						g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
						matrixX = matrixX + coreGenomeContext.getClusterBlankWidth();
						clusterAdded = true;
						columnCount ++;
					}
				}

				if (getFoldCoreGenomeContext().isFoldPoint(startIndex)) {
					if (i != 0) {
						// Before leaving the row, connections for the columns past the fold are
						// drawn while this row's clip is still set. Only the part within the row's
						// width shows, so lines run to the row's edge.
						drawLastRowConnection(g, organismCode, wku, matrixY, i, clusterAdded);

						double _height = coreGenomeContext.calcHeight(coreGenomeViewModel.getViewOrganismSize());
						double _x = coreGenomeViewModel.isAllRowShowOrganismName()
								? getFoldCoreGenomeContext().getMatrixStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName())
										: coreGenomeContext.getMatrixStartXAgainstOrthologGroup()
										+ coreGenomeContext.getOrthologGroupIntervalX();
										// Moves the origin to the next row's start, one row height
										// lower, and keeps matrixX equal to the new X.
										g.translate(-matrixX + _x, _height);
										matrixX = _x;
										matrixY = matrixY + _height ;
										rowCount ++;
										if (!getFoldCoreGenomeContext().isDrawMatrix(rowCount)) {
											break;
										}
										columnCount = 0;
					}
					// The clip is set in the current user space. Stepping back by the gap places
					// the first column's clip at the row start, and the gap is then restored.
					if (i == 0 && clusterAdded) {
						g.translate(-coreGenomeContext.getClusterBlankWidth(), 0);
					}
					// Each row gets a clip of its own width, so columns and connections cannot
					// spill past the row.
					g.setClip(createMatrixClip(rowCount));
					if (i == 0 && clusterAdded) {
						g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
					}
					if (isChangeCluster(cluster, prevCluster)) {
						if (!clusterAdded) {
							g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
							matrixX = matrixX + coreGenomeContext.getClusterBlankWidth();
							columnCount = 1;
						}
					}
				}

				prevCluster = cluster;

				// An organism with no node in this group leaves the column empty, but the column
				// still advances.
				OrthologSpNode spNode = group.getOrthologSpNode(organismCode);

				if (spNode != null)	{
					// Stop the whole matrix drawing once drawConnection reports false; the clip
					// and translation are restored before returning.
					if (!drawConnection(g, matrixX, spNode)) {
						// The origin has moved down by both the band offset and the row offset, so
						// both are subtracted.
						g.translate(-matrixX, -(rowCount_double + matrixY));
						g.setClip(clip);
						return;
					}
				}
				g.translate(coreGenomeContext.getDirectionWidth(), 0);
				matrixX = matrixX + coreGenomeContext.getDirectionWidth();

				columnCount ++;
			}

			// After the page's last column, connections continue into the following columns while
			// the final row is still drawn.
			if (getFoldCoreGenomeContext().isDrawMatrix(rowCount)) {
				drawLastRowConnection(g, organismCode, wku, matrixY, columnCountParPage, clusterAdded);
			}

			// Returns the origin to this organism band's matrix start, keeping the band's vertical
			// offset, so the node pass retraces the same columns.
			g.translate(-(matrixX - getFoldCoreGenomeContext().getMatrixStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName()))
					, -(matrixY - coreGenomeContext.getMatrixStartY()));
			double matrixY2 = coreGenomeContext.getMatrixStartY();
			double matrixX2 = getFoldCoreGenomeContext().getMatrixStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName());
			// The node pass keeps its own counters and repeats every gap and fold decision, so the
			// nodes land exactly on the connections drawn above.
			int columnCount2 = 0;
			int rowCount2 = 0;
			int prevCluster2 = Integer.MIN_VALUE;

			if (!getFoldCoreGenomeContext().isFirstPage()) {
				int startIndex2 = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
						-1,
						getGenomeAlign().getOrthologGroupSize(),
						getGenomeAlign());
				OrthologGroup group2 = getGenomeAlign().getOrthologGroup(startIndex2);
				prevCluster2 = group2.getClusterNo();
			}

			for (int i = 0; i < columnCountParPage; i++) {
				int startIndex2 = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
						i,
						getGenomeAlign().getOrthologGroupSize(),
						getGenomeAlign());
				OrthologGroup group2 = getGenomeAlign().getOrthologGroup(startIndex2);
				clusterAdded = false;
				int cluster2 = group2.getClusterNo();
				if (isChangeCluster(cluster2, prevCluster2)) {
					if (columnCount2 != getFoldCoreGenomeContext().getColumnCountParRow(rowCount2)) {
						g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
						matrixX2 = matrixX2 + coreGenomeContext.getClusterBlankWidth();
						columnCount2 ++;
						clusterAdded = true;
					}
				}

				if (getFoldCoreGenomeContext().isFoldPoint(startIndex2)) {
					if (i != 0) {
						double _height = coreGenomeContext.calcHeight(coreGenomeViewModel.getViewOrganismSize());
						double _x = coreGenomeViewModel.isAllRowShowOrganismName()
								? getFoldCoreGenomeContext().getMatrixStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName())
										: coreGenomeContext.getMatrixStartXAgainstOrthologGroup()
										+ coreGenomeContext.getOrthologGroupIntervalX();
										g.translate(-matrixX2 + _x, _height);
										matrixX2 = _x;
										matrixY2 = matrixY2 + _height ;
										columnCount2 = 0;
										rowCount2 ++;
										if (!getFoldCoreGenomeContext().isDrawMatrix(rowCount2)) {
											break;
										}
					}
					if (i == 0 && clusterAdded) {
						g.translate(-coreGenomeContext.getClusterBlankWidth(), 0);
					}
					g.setClip(createMatrixClip(rowCount2));
					if (i == 0 && clusterAdded) {
						g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
					}
					if (isChangeCluster(cluster2, prevCluster2)) {
						if (!clusterAdded) {
							g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
							matrixX2 = matrixX2 + coreGenomeContext.getClusterBlankWidth();
							columnCount2 = 1;
						}
					}
				}

				prevCluster2 = cluster2;

				OrthologSpNode spNode2 = group2.getOrthologSpNode(organismCode);
				if (spNode2 != null)	{
					// The node is drawn using the number of locus tags this organism has in the
					// group.
					drawGeneNode(g, spNode2.getLocusTagCount());
				}

				g.translate(coreGenomeContext.getDirectionWidth(), 0);
				matrixX2 = matrixX2 + coreGenomeContext.getDirectionWidth();
				columnCount2 ++;
			}
			// Subtracting wku inside the Y undo leaves the origin one node row lower, where the
			// next organism's band begins.
			g.translate(-(matrixX2 - getFoldCoreGenomeContext().getMatrixStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName()))
					, -(matrixY2-wku - coreGenomeContext.getMatrixStartY()));
			matrixX = getFoldCoreGenomeContext().getMatrixStartXForFold(coreGenomeViewModel.isAllRowShowOrganismName());
			rowCount_double = rowCount_double + wku;

			matrixY = coreGenomeContext.getMatrixStartY();
			columnCount = 0;
			rowCount = 0;
			count ++;
			// The cluster state is reset and re-seeded so that each organism starts its walk the
			// same way as the first.
			prevCluster = Integer.MIN_VALUE;
			if (!getFoldCoreGenomeContext().isFirstPage()) {
				int startIndex = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
						-1,
						getGenomeAlign().getOrthologGroupSize(),
						getGenomeAlign());
				OrthologGroup group = getGenomeAlign().getOrthologGroup(startIndex);
				prevCluster = group.getClusterNo();
			}

		}
		g.setClip(clip);
		// matrixX is back at the matrix start here, so this undoes the initial translation plus
		// the total band offset.
		g.translate(-matrixX, -(rowCount_double + matrixY));
		g.setClip(clip);
	}

	/**
	 * Draws connections for windowSize columns starting at column i, relative to the current
	 * origin, with a local X that starts at 0. For example, windowSize 3 and i 10 cover columns
	 * 10, 11 and 12.
	 */
	private void drawLastRowConnection(Graphics2D g,
			String organismCode,
			double wku,
			double matrixY,
			int i,
			boolean clusterAdded) {
		double matrixX;
		matrixX = 0;
		int startIndex = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
				i - 1,
				getGenomeAlign().getOrthologGroupSize(),
				getGenomeAlign());
		OrthologGroup group = getGenomeAlign().getOrthologGroup(startIndex);
		// The previous cluster comes from column i-1, so a cluster change at column i is detected.
		int prevCluster = group.getClusterNo();

		for (int j = i; j < i + coreGenomeViewModel.getWindowSize(); j ++) {

			int startIndex2 = getFoldCoreGenomeContext().convertOrthologGroupStartIndex(
					j,
					getGenomeAlign().getOrthologGroupSize(),
					getGenomeAlign());
			OrthologGroup group2 = getGenomeAlign().getOrthologGroup(startIndex2);
			int cluster = group2.getClusterNo();

			// A gap is inserted on a cluster change only if the caller has not already taken one
			// for column i.
			if (isChangeCluster(cluster, prevCluster)) {
				if (!clusterAdded) {
					g.translate(coreGenomeContext.getClusterBlankWidth(), 0);
					matrixX = matrixX + coreGenomeContext.getClusterBlankWidth();
				}
			}
			prevCluster = cluster;
			OrthologSpNode spNode = group2.getOrthologSpNode(organismCode);

			if (spNode != null)	{
				// The loop stops early once drawConnection returns false.
				if (!drawConnection(g, matrixX, spNode))
					break;
			}
			g.translate(coreGenomeContext.getDirectionWidth(), 0);
			matrixX = matrixX + coreGenomeContext.getDirectionWidth();
		}
		// Undoes only the horizontal movement made here; the caller's Y position is unchanged.
		g.translate(-matrixX, 0);
	}



	/**
	 * Builds the clip for a folded row. Its width comes from getMatrixWidth for that row. It
	 * starts one group interval to the left and extends up by the direction start Y, so the
	 * direction-line area is included.
	 */
	private Shape createMatrixClip(int rowCount) {
		double clipWidth = getFoldCoreGenomeContext().getMatrixWidth(rowCount);

        // The margins are counted in scaled units here. For example, margins totalling 40, scaleY
        // 2, calcHeight 500 and directionStartY 30 give 20 + 460 + 30 = 510.
        double clipYHeight = (coreGenomeContext.getMarginTop() + coreGenomeContext.getMarginBottom()) / coreGenomeContext.getScaleY()
                 + (calcHeight() - (coreGenomeContext.getMarginTop() + coreGenomeContext.getMarginBottom()))
				+ coreGenomeContext.getDirectionStartY();

		return new Rectangle2D.Double(-coreGenomeContext.getOrthologGroupIntervalX(),
				-coreGenomeContext.getDirectionStartY(),
				clipWidth,
				clipYHeight);
	}

	/**
	 * 凡例図描画
	 */
	private void drawLegend(Graphics2D g) {
		// The legend is drawn only on the last page, and only when it is enabled.
		if (!getFoldCoreGenomeContext().isLastPage() || !coreGenomeViewModel.isShowLegend()) {
			return;
		}
		legendRenderer.setLegeneContext(getFoldCoreGenomeContext().getLegendContext());

		double lastRowX = 0f;
		double lastRowY = 0f;
		// 1つの生物名の行間
		double height = coreGenomeContext.calcHeight(coreGenomeViewModel.getViewOrganismSize());

		// 凡例図を改行して表示
		if (getFoldCoreGenomeContext().getLegendContext().isDrawNewLineRow()) {
			// In new-line mode the legend sits at the left margin, one full row below the last
			// row. For example, 3 rows of height 40 place it 120 below the gene-name start.
			lastRowX = coreGenomeContext.getMarginLeft();
			lastRowY = coreGenomeContext.getGeneNameStartY()
					+ height * getFoldCoreGenomeContext().getRowCountOfLastPage();

		// 最終行の遺伝子名の位置に続いて、1行で表示する
		} else {
			// Otherwise the legend shares the last row and begins right after its final column.
			// For example, 5 columns of width 12 place it 60 past the row start, on row index
			// rowCount-1.
			double legendX = getFoldCoreGenomeContext().isOneRow()
					? coreGenomeContext.getMatrixStartX()
							: coreGenomeContext.getMarginLeft();
			lastRowX = coreGenomeViewModel.isAllRowShowOrganismName()
					? legendX + getFoldCoreGenomeContext().getMatrixStartXForFold(
							coreGenomeViewModel.isAllRowShowOrganismName())
							: legendX;

			// 最終行の遺伝子名の位置のその次に描画位置を設定
			lastRowX = lastRowX
					+ getFoldCoreGenomeContext().getLastColumnCount() * coreGenomeContext.getDirectionWidth();

			lastRowY = coreGenomeContext.getGeneNameStartY()
					+ height * (getFoldCoreGenomeContext().getRowCountOfLastPage() - 1);
		}

		// Translates the origin to the legend position, draws, then translates back.
		g.translate(lastRowX, lastRowY);
		legendRenderer.draw(g);
		g.translate(-lastRowX, -lastRowY);
	}

	/**
	 * Called after draw restores the base transform, so the position uses the panel zoom instead
	 * of the page scale.
	 */
	private void drawPageNumber(Graphics2D g) {
		if (!coreGenomeViewModel.isShowPageNumber()) {
			return;
		}
		Font font = new Font("Times New Roman", Font.PLAIN, 10);
		Font bkup = g.getFont();
		g.setFont(font);
		g.setColor(Color.black);
		double scaleX = getFoldCoreGenomeContext().getPanelZoomScaleX();
		double scaleY = getFoldCoreGenomeContext().getPanelZoomScaleY();
        // The number is centred horizontally. It sits a quarter of the bottom margin above the
        // bottom edge; for example, height 800, zoom 1 and margin 40 give y = 790.
        float x = (float)getFoldCoreGenomeContext().getImageableWidth() * (float)scaleX / 2;
        float y = (float)getFoldCoreGenomeContext().getImageableHeight() * (float)scaleY - (float)coreGenomeContext.getMarginBottom() * (float)scaleY / 4;

        // Page indexes start at 0, so 1 is added for display.
        g.drawString(String.valueOf(getFoldCoreGenomeContext().getPageIndex() + 1), x, y);
        g.setFont(bkup);
	}

	/**
	 * Use this method to set the context, because getFoldCoreGenomeContext casts the inherited
	 * field to FoldCoreGenomeContext.
	 */
	public void setModel(CoreGenomeViewModel coreGenomeViewModel, FoldCoreGenomeContext coreGenomeContext) {
		setCoreGenomeViewModel(coreGenomeViewModel);
		setFoldCoreGenomeContext(coreGenomeContext);
	}

	public FoldCoreGenomeContext getFoldCoreGenomeContext() {
		return (FoldCoreGenomeContext)coreGenomeContext;
	}
	private void setFoldCoreGenomeContext(FoldCoreGenomeContext coreGenomeContext) {
		// Stores the context in the inherited field that the base class and every pass here read.
		this.coreGenomeContext = coreGenomeContext;
	}
}
