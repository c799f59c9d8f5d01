/*
 * Repeats a button's action while it is held. Pressing schedules a task on a java.util.Timer
 * thread that, after one second, fires an ActionEvent and then reschedules itself with a shorter
 * delay each time. Releasing cancels the pending task and resets the delay. The extended button
 * model starts and stops the tasks, and both sides share timerTask and interval, synchronizing on
 * the current task.
 */
package cgdp.recog.util;

import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;

/**
 * ボタンを押下し続けると、一定時間後から一定間隔で、ActionEventを発生させる
 * ボタン。
 * <p>
 * 押下し続けている間、ActionEventを複数回発生させることができる。
 */
public class LongClickButton extends JButton {
  //デフォルトの押下期間。この時間までは、ActionEventは発生しない。
  private static final long DELAY_TIME = 1000;
  //デフォルトの初期連続押下間隔。
  private static final long START_DO_CLICK_INTERVAL = 500;
  //デフォルトの最終連続押下間隔。
  private static final long LAST_DO_CLICK_INTERVAL = 50;
  //デフォルトの連続押下間隔減少割合。
  private static final double INTERVAL_DECLEASE_RATIO = 0.75;

  private Timer timer;
  //イベント発行間隔。
  private long interval = START_DO_CLICK_INTERVAL;

  private ButtonActionTimerTask timerTask;

  /**
   * コンストラクタ。
   * <p>
   * ラベルのないボタンを作成する。
   */
  public LongClickButton() {
    init();
  }

  /**
   * コンストラクタ。
   *
   * @param text ボタンに表示するラベル。
   */
  public LongClickButton(String text) {
    super(text);
    init();
  }

  /**
   * 初期化を行う。
   */
  public void init() {
    //ボタンモデルの変更。押下中にActionEventを複数回発生させるための
    //拡張モデルを使用する。
    setModel(new LongClickButtonModel());
    //タイマー。ActionEventを発生させるタイミングをコントロールする。
    timer = new Timer();
  }

  /**
   * インターバルを段々短くさせる。
   * <p>
   * デフォルトの割合で、インターバルを算出させる。
   */
  private synchronized void calcInterval() {
    // Delays shrink by a quarter and are truncated: after 500 come 375, 281, 210, 157, 117, 87,
    // 65, then 50, which is the floor.
    long time = (long) (interval * INTERVAL_DECLEASE_RATIO);
    
    //インターバルの最低値をチェックする。
    if (time < LAST_DO_CLICK_INTERVAL) {
      time = LAST_DO_CLICK_INTERVAL;
    }

    interval = time;
  }

  /**
   * インターバルを設定する。
   *
   * @param interval 設定するインターバル。
   */
  private synchronized void setInterval(long interval) {
    this.interval = interval;
  }

  private class ButtonActionTimerTask extends TimerTask {
    public void run() {
      //ActionEventを実体化させる。
      ActionEvent event = new ActionEvent(LongClickButton.this, ActionEvent.ACTION_PERFORMED,
                                          getActionCommand());
      //ActionEventを発生させる。
      fireActionPerformed(event);

      //次回のための新しいタイマーを起動させる。
      calcInterval();

      //起動するタイマーは、排他として制御される必要がある。
      ButtonActionTimerTask task = timerTask;
      if (task != null) {
        synchronized (task) {
          task.cancel();
          // A release sets timerTask to null, so this comparison fails and no further task is
          // scheduled once the button is up.
          if (timerTask == task) {
            timerTask = new ButtonActionTimerTask();
            timer.schedule(timerTask, interval);
          }
        }
      }
    }
  }

  /**
   * ボタンモデルを拡張して、ボタンの押下、離す動作時に、タイマーを
   * 起動させる、又は、停止させる。
   */
  private class LongClickButtonModel extends DefaultButtonModel {
    public void setPressed(boolean b) {
      // super.setPressed(false) still fires the ordinary click when the button is armed, so a long
      // press also ends with that event.
      super.setPressed(b);

      if (isPressed()) {//ボタン押下時。
        //ボタンが押下されると、ActionEventを発生させるためのタイマーを
        //動作させる。
        timerTask = new ButtonActionTimerTask();
	synchronized (timerTask) {
	  // The 500 repeat period applies only until the first run, which cancels this task and
	  // switches to one-shot tasks with shrinking delays.
	  timer.schedule(timerTask, DELAY_TIME, START_DO_CLICK_INTERVAL);
	}
      } else {//ボタンを離した時。
        //タイマーを停止させる。排他として制御される必要がある。
        if (timerTask != null) {
	  synchronized (timerTask) {
	    timerTask.cancel();
	  }
          timerTask = null;
        }
	
	//タイマーインターバルも初期値に戻す。
	setInterval(START_DO_CLICK_INTERVAL);
      }
    }
  }
}
