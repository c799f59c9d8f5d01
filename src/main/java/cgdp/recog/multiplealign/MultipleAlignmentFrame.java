/*
 * A window that shows a ClustalW .aln file as read-only, unwrapped monospaced text and colours
 * each residue by its entry in the amino code table. setFiles reads the file, rebuilds the text
 * and records the document offset of every residue character, then setAminoCodeColor repaints
 * those offsets. The toolbar holds a colour button and a tree button, both with this frame as
 * their listener, so actionPerformed runs their CommandImpl.execute. Closing is handed to the
 * mediator, and the size and position come from saved options when both saved width and height are
 * nonzero.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.AminoCode;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.menu.ColorTool2;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class MultipleAlignmentFrame extends ApplicationFrame implements ActionListener {

    private MediatorImpl mediator;

	private OptionTbl optionTbl;
    private AminoCodeTbl aminoCodeTbl;

    /**
     * Font, width and height are set in clear and used later by createComponent for the preferred
     * scroll pane size.
     */
    private Font m_font;
    private int m_width;
    private int m_height;

	private String alnFile; 
    private JTextPane m_textPane;
    private DefaultStyledDocument m_doc;
    /**
     * Character offsets into the shown text where residues sit. It is filled by setFiles and read
     * by setAminoCodeColor.
     */
    private List m_posList;


    /**
     * @param parent parent frame
     * @param mediatorImpl mediator implementation
     */
    public MultipleAlignmentFrame(final JFrame parent,
        final MediatorImpl mediatorImpl) {
        mediator = mediatorImpl;
        mediator.register(this);
        // clear has to run before createComponent and the bounds code, because it sets the font,
        // sizes and optionTbl they use.
        clear();
        setTitle("Multiple Alignment");
        
        // The window does not close by itself; windowClosing leaves closing and cleanup to the
        // mediator.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
        		public void windowClosing(WindowEvent e) {
        			mediator.closeMultipleAlignmentFrame();
        		}
        });

        createToolBar();
        createComponent();
        pack();
        OptionValues ov = optionTbl.getOptionValues();
        // Saved bounds are used only when both width and height are nonzero. Otherwise the packed
        // window is centred on the screen.
        if (ov.getMultiFrameW() != 0 && ov.getMultiFrameH() != 0) {
        		setBounds(ov.getMultiFrameX(), ov.getMultiFrameY(),
        				ov.getMultiFrameW(), ov.getMultiFrameH());
        } else {
        		setLocationRelativeTo(null);
        }
    }


    private void clear() {
    		optionTbl = OptionTbl.getInstance();
        aminoCodeTbl = AminoCodeTbl.getInstance();
        
        // フォントから表示サイズを決定する
        m_font = new Font("Monospaced", Font.PLAIN, 12);
        // With a fixed-width font, 100 times the width of "A" makes room for 100 columns. The
        // height is 60% of the screen height.
        m_width = getFontMetrics(m_font).stringWidth("A") * 100;
        m_height = (int) (getToolkit().getScreenSize().height * 0.6);
        alnFile = ""; 
        m_posList = new ArrayList();
    }

    private void createToolBar() {
        JToolBar toolbar = new JToolBar();
        getContentPane().add(toolbar, BorderLayout.NORTH);
        toolbar.add(new ColorTool2(this, mediator));
        toolbar.addSeparator();
        toolbar.add(new ClustalTreeTool2(this, mediator)); // Clustal Tree ボタン

    }

    private void createComponent() {
        JPanel panel = new JPanel(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        StyleContext sc = new StyleContext();
        m_doc = new DefaultStyledDocument(sc);

        // Returning false stops line wrapping, so alignment blocks stay in columns and scroll
        // sideways.
        m_textPane = new JTextPane() {
            public boolean getScrollableTracksViewportWidth() { return false; }
        };

        m_textPane.setFont(m_font);
        m_textPane.setEditable(false);
        m_textPane.setDocument(m_doc);
        JScrollPane jsc = new JScrollPane(m_textPane);
        jsc.getViewport().setBackground(Color.white);
        jsc.setPreferredSize(new Dimension(m_width, m_height));
        panel.add(jsc, BorderLayout.CENTER);

    }

    /**
     * @param f アライメントファイル
     * @throws Exception 例外が発生する
     */
    public void setFiles(final String f) throws Exception {
        alnFile = f;
        // Cleared on every load so that offsets from an earlier file are not repainted.
        m_posList.clear();
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(alnFile);
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuffer sb = new StringBuffer();
            String line;
            int offset = 0;
            int start = -1;
            int cnt = 0;
            // The first line is the header. Its length plus one for "\n" starts the running
            // offset. For example, a 30-character header gives offset 31.
            line = br.readLine();
            sb.append(line + "\n"); // aln header
            offset += line.length() + 1;

            while ((line = br.readLine()) != null) {
                // Blank lines before the first sequence line go to the else branch. Once cnt is
                // nonzero, blank lines inside the body are handled below instead.
                if (cnt != 0 || ! StringTool.isNull(line)) {
                    // On the first sequence line, start is the column where the second
                    // space-separated token begins. For example, in "seq1      MKV-" start is 10,
                    // and that column is then used for every later line.
                    if (start == -1) {
                        StringTokenizer st = new StringTokenizer(line, " ");
                        String tmp = st.nextToken();
                        tmp = st.nextToken();
                        start = line.indexOf(tmp);
                    }
                    // Blank lines or lines shorter than start only add "\n", and offset grows by 1
                    // to match that character.
                    if (StringTool.isNull(line) || line.length() < start) {
                        sb.append("\n");
                        cnt++; offset++;
                        continue;
                    }
                    sb.append(line + "\n");
                    String tmp = line.substring(start);
                    int pos = offset + start;
                    // Only characters that DnaTool.isAmino accepts are recorded. For example, with
                    // offset 31, start 10 and "MKV-", the offsets recorded are 41, 42 and 43, for
                    // M, K and V.
                    for (int i = 0; i < tmp.length(); i++) {
                        if (DnaTool.isAmino(tmp.charAt(i))) {
                            m_posList.add(new Integer(pos + i)); // posList set
                        }
                    }
                    // The offset moves past the line and its "\n", so the recorded positions keep
                    // matching the text built in sb.
                    offset += line.length() + 1;
                } else {
                    // 最初の配列行より前の空行
                    sb.append("\n");
                    offset++;
                    continue;
                }
                cnt++;
            }

            m_textPane.setText(sb.toString());
            m_textPane.setCaretPosition(0);
            setAminoCodeColor();
        } finally {
            if (fis != null) fis.close();
            if (br != null) br.close();
        }
    }

    /**
     * set amino code color
     */
    public void setAminoCodeColor() {
        // Writing the text back with an empty attribute set clears old colours before each
        // recorded position is recoloured. A position beyond the text would throw from charAt.
        String doc = m_textPane.getText();

        SimpleAttributeSet sas = new SimpleAttributeSet();
        try {
            m_doc.replace(0, doc.length(), doc, sas);
        } catch (BadLocationException ble) {}
        
        for (Iterator i = m_posList.iterator(); i.hasNext();) {
        		int pos = ((Integer)i.next()).intValue();
            // Looks up the single character as a string key. Characters not in the table are drawn
            // in black.
            AminoCode ac = (AminoCode) aminoCodeTbl.get(String.valueOf(doc.charAt(pos)));
            Color color = null;
            if (ac != null) {
                color = ColorUtil.str2Color(ac.getColor());
            } else {
                color = Color.black;
            }

            sas = new SimpleAttributeSet();
            StyleConstants.setForeground(sas, color);
            m_doc.setCharacterAttributes(pos, 1, sas, false);
        }
    }


    /**
     * @return アライメントファイル
     */
    public String getAlnFile() {
        return alnFile;
    }
    
    /**
     * @param ae 押下されたコマンドのイベント
     */
	public void actionPerformed(ActionEvent ae) {
		// Every component that uses this frame as its listener must implement CommandImpl, or the
		// cast throws ClassCastException.
		CommandImpl cmd = (CommandImpl) ae.getSource();
		cmd.execute();
	}
}
