package app.editor;

import com.lanvirel.naturephotoeditor_bbs.SpalashActivity;

public class SplashDelayedCheck implements Runnable {
   public final SpalashActivity activity;

   public SplashDelayedCheck(SpalashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {

      SpalashActivity spalash = activity;
      // Nothing happens when isResumed is false. This runnable does not reschedule itself.
      if (spalash.isResumed) {
          spalash.proceed();
         System.out.println("^^^^^^@@@@@   onCreate after calling handler " + activity.isResumed);
      }
   }


}
