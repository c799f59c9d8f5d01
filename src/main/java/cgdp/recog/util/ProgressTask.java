/*
 * A TimerTask that adds degree to a simulated progress on each run and hands the new value to
 * ProgressImpl on the Swing event thread. With the defaults it shows 3, 6, … 90; the run that
 * would reach 93 exceeds the cap and updates nothing. The task never cancels its own timer, so
 * later runs keep returning early.
 */
package cgdp.recog.util;

import cgdp.recog.process.ProgressImpl;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * 擬似的に Progress を表示させる TimerTask クラス
 * 
 */
public class ProgressTask extends TimerTask {

    /** ProgressImpl */
    private ProgressImpl progressImpl;

    /** 現在の進行度(0-100) */
    private int progress = 0;

    /** 進行の幅(0-100) */
    private int degree = DEFAULT_DEGREE;

    /** 最大値(0-100) */
    private int maxProgress = DEFAULT_MAX_PROGRESS;

    /** デフォルトの進行の幅 */
    private static final int DEFAULT_DEGREE = 3;

    /** デフォルトの最大値 */
    private static final int DEFAULT_MAX_PROGRESS = 90;

    /**
     * コンストラクタ
     * 
     * @param progressImpl 進捗ダイアログ
     */
    public ProgressTask(ProgressImpl progressImpl) {
        this(progressImpl, DEFAULT_DEGREE, DEFAULT_MAX_PROGRESS);
    }

    /**
     * コンストラクタ
     * 
     * @param progressImpl 進捗ダイアログ
     * @param degree 進行の幅
     * @param maxProgress 最大値
     */
    public ProgressTask(ProgressImpl progressImpl, int degree, int maxProgress) {
        this.progressImpl = progressImpl;
        this.degree = degree;
        this.maxProgress = maxProgress;
    }

    /**
     * ただ進捗状況を進めるだけ(最大でもprogressはmaxProgressまで)
     */
    public void run() {
        // 途中中止
        if (progressImpl.isCanceled()) {
            // After a cancel the count is neither advanced nor shown.
            return;
        }
        // 最大値以上になったらカウント終了
        if ((progress += degree) > maxProgress) {
            // progress keeps growing past maxProgress. With degree 3 and max 90, every run after
            // 90 adds 3 but shows nothing.
            return;
        }
        // The TimerTask runs on the timer thread, so the display update is posted to the event
        // thread. The posted code reads the progress field when it runs, which may be later.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressImpl.setCount(progress);
                progressImpl.increment();
            }
        });
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
