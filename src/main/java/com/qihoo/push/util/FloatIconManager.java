/*
 * Shows a draggable icon in a system-alert overlay window built from a NotifyBean, and opens
 * QStatActivity with the bean's fields when the icon is tapped. show makes a new instance and
 * calls addIconView, which runs init (size, start position, refresh timer, view) and then adds the
 * view to the window. Touches go through onTouch: a short touch that barely moved is a click,
 * which removes the icon and starts the activity. Any other touch drags the icon and sets
 * edgeState to 40, and on release snapToEdge picks the left or right side. A Timer posts message 1
 * every 30 ms through FloatHandler, and slideStep then moves the icon 20 px per tick toward that
 * side.
 */
package com.qihoo.push.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.push.QStatActivity;
import com.qihoo.push.network.NotifyBean;
import com.qihoo360.bobao.util.ConvertUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FloatIconManager implements View.OnTouchListener {
   private static final String TAG = "QFloatMgr";
   private static final int STATE_MOVING = 10;
   private static final int STATE_LEFT = 11;
   private static final int STATE_RIGHT = 12;
   private static final int STATE_HIDDEN = 40;
   private static final int STATE_DOCKED = 50;
   public static final int MODE_SHOW = 51;
   public static final int MODE_HIDE = 52;
   private static final int EVENT_DOWN = 60;
   private static final int EVENT_UP = 61;
   private static final int EVENT_MOVE = 62;
   private static final int AUTO_HIDE_DELAY = 15000;
   private static final int CLICK_INTERVAL = 10000;
   private static final float DEFAULT_SCALE = 1.0F;
   private static final float HALF_SCALE = 0.5F;
   private static final int CLICK_TIMEOUT = 2000;
   public static final int FLAG_TOUCHABLE = 5;
   private static final int SLIDE_DURATION = 700;
   private static final float MOVE_THRESHOLD = 10.0F;
   private static final int CLICK_MAX_TIME = 200;
   private static final float CLICK_MAX_DISTANCE = 10.0F;
   private static final int SLIDE_STEP = 20;
   public static final int GRAVITY_TOP_LEFT = 1;
   private WindowManager.LayoutParams layoutParams;
   View floatView;
   private WindowManager mWindowManager;
   private Context context = null;
   private NotifyBean pushConfig = null;
   private String appId = "";
   private Point screenSize = new Point();
   /**
    * Half of the converted 10 dp. The icon may extend this many pixels past the left, right and
    * top screen edges, so a docked icon sits partly off screen.
    */
   private int edgeMargin = 0;
   /**
    * Position kept by removeIcon and restored by a later init on the same instance.
    */
   private Point savedPosition = null;
   /**
    * Holds STATE_LEFT or STATE_RIGHT, or 40 while dragging. slideStep only moves the icon in the
    * two side states.
    */
   private int edgeState = STATE_LEFT;
   private long lastHideTime = 0L;
   private long lastShowTime = 0L;
   private float scale = DEFAULT_SCALE;
   private long lastClickTime = 0L;
   private boolean dragging = false;
   private boolean attached;
   /**
    * The touch start time and the raw screen points of the current gesture. They are reset to zero
    * after each up or cancel.
    */
   private long touchDownTime;
   private FloatIconManager.TouchPoint downPoint;
   private FloatIconManager.TouchPoint lastPoint;
   private Timer refreshTimer;
   private TimerTask refreshTask;
   /**
    * Created in the constructor, so its messages run on the constructing thread's looper. The
    * Timer thread posts to it rather than touching the view directly.
    */
   Handler mHandler;

   /**
    * Only stores the arguments. The window, the sizes and the view are set up later by init.
    */
   public FloatIconManager(Context context, NotifyBean pushConfig, String appId) {
      this.attached = true;
      this.touchDownTime = 0L;
      this.downPoint = new FloatIconManager.TouchPoint();
      this.lastPoint = new FloatIconManager.TouchPoint();
      this.refreshTimer = null;
      this.refreshTask = null;
      this.mHandler = new FloatHandler(this);
      this.context = context;
      this.pushConfig = pushConfig;
      this.appId = appId;
   }

   // A touch counts as a click when it is short and barely moved.
   public static boolean isClick(long downTime, FloatIconManager.TouchPoint start, FloatIconManager.TouchPoint end) {
      // Both limits are inclusive. Example: a release after 150 ms that moved 4 px across and 6 px
      // down is a click; the same touch released at 250 ms is not, because CLICK_MAX_TIME is 200.
      long elapsed = System.currentTimeMillis() - downTime;
      float dx = Math.abs(end.x - start.x);
      float dy = Math.abs(end.y - start.y);
      boolean result;
      if(elapsed <= CLICK_MAX_TIME && dx <= CLICK_MAX_DISTANCE && dy <= CLICK_MAX_DISTANCE) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Centres the icon horizontally on the finger and puts its top 1.2 icon heights above it, so
    * the finger stays below the icon. Example: width 200 and height 60 with the finger at (500,
    * 800) give x 400 and y 728.
    */
   private void moveIconTo(int rawX, int rawY) {
      // Does nothing before the view has been measured (zero width or height) or after removeIcon
      // has cleared the fields.
      if(this.floatView != null && this.screenSize != null && this.floatView.getHeight() > 0 && this.floatView.getWidth() > 0) {
         int width = this.floatView.getWidth();
         int maxX = this.screenSize.x - width;
         this.layoutParams.x = rawX - this.floatView.getWidth() / 2;
         this.layoutParams.y = rawY - (int)(1.2F * (float)this.floatView.getHeight());
         // While dragging, x stays within 0 to screen width minus icon width. The docking edges
         // used by slideStep reach one margin further out.
         if(this.layoutParams.x > maxX) {
            this.layoutParams.x = maxX;
         } else if(this.layoutParams.x < 0) {
            this.layoutParams.x = 0;
         }

         // y is kept between -edgeMargin and the screen height.
         if(this.layoutParams.y > this.screenSize.y) {
            this.layoutParams.y = this.screenSize.y;
         } else if(this.layoutParams.y < 0 - this.edgeMargin) {
            this.layoutParams.y = 0 - this.edgeMargin;
         }

         this.mWindowManager.updateViewLayout(this.floatView, this.layoutParams);
      }

   }

   /**
    * Each call builds a new manager. Exceptions and errors are logged rather than thrown to the
    * caller.
    */
   public static void show(Context context, NotifyBean pushConfig, String appId) {
      try {
         (new FloatIconManager(context, pushConfig, appId)).addIconView(context, pushConfig, appId);
      } catch (Exception e) {
         LogUtil.logException("QFloatMgr", e);
      } catch (Error e) {
         LogUtil.logThrowable("QFloatMgr", e);
      }

   }

   private void init(Context context, NotifyBean pushConfig, String appId) {
      this.edgeMargin = ConvertUtils.dpToPx(context, 10) / 2;
      DisplayMetrics metrics = new DisplayMetrics();
      metrics = context.getResources().getDisplayMetrics();
      // removeIcon nulls screenSize, so a second init on the same instance must recreate it.
      if(this.screenSize == null) {
         this.screenSize = new Point();
      }

      this.screenSize.x = metrics.widthPixels;
      this.screenSize.y = metrics.heightPixels;
      this.mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      this.layoutParams = this.createLayoutParams();
      // Sizing from the shorter display side gives the same icon size in portrait and landscape.
      int shortSide = metrics.widthPixels;
      if(metrics.widthPixels > metrics.heightPixels) {
         shortSide = metrics.heightPixels;
      }

      // Only the sign of alertWidth is checked. A negative value selects the default size;
      // otherwise both fractions multiply the short side. Example: a short side of 1080 gives 540
      // by 180 by default, or 540 by 270 for fractions 0.5 and 0.25.
      if(pushConfig.alertWidth < 0.0D) {
         this.layoutParams.width = shortSide / 2;
         this.layoutParams.height = shortSide / 6;
      } else {
         this.layoutParams.width = (int)((double)shortSide * pushConfig.alertWidth);
         this.layoutParams.height = (int)((double)shortSide * pushConfig.alertHeight);
      }

      int minPos = 0 - this.edgeMargin;
      if(this.savedPosition == null) {
         this.layoutParams.x = minPos;
         this.layoutParams.y = minPos;
      } else {
         this.layoutParams.x = this.savedPosition.x;
         this.layoutParams.y = this.savedPosition.y;
      }

      // A saved position outside -edgeMargin to the screen size, on either axis, falls back to the
      // start corner (-edgeMargin, -edgeMargin).
      if(this.layoutParams.x < minPos || this.layoutParams.x > this.screenSize.x) {
         this.layoutParams.x = minPos;
      }

      if(this.layoutParams.y < minPos || this.layoutParams.y > this.screenSize.y) {
         this.layoutParams.y = minPos;
      }

      // The timer starts before the view exists. IconRefreshTask skips its ticks while floatView
      // is null.
      this.startRefreshTimer();
      this.createView(context, pushConfig, appId);
   }

   /**
    * The first tick comes after 1 s, then ticks repeat every 30 ms with fixed delay. removeIcon
    * nulls both the task and the timer, so the next call builds fresh ones; java.util.Timer
    * rejects a task that was already scheduled.
    */
   private void startRefreshTimer() {
      if(this.refreshTask == null) {
         this.refreshTask = new IconRefreshTask(this);
      }

      if(this.refreshTimer == null) {
         this.refreshTimer = new Timer();
         this.refreshTimer.schedule(this.refreshTask, 1000L, 30L);
      }

   }

   private WindowManager.LayoutParams createLayoutParams() {
      // The MATCH_PARENT size is replaced in init. No layout limits lets x and y go negative.
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                  | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSPARENT);
      // x and y count from the top-left corner.
      params.gravity = Gravity.TOP | Gravity.LEFT;
      params.x = 0;
      params.y = 0;
      // This replaces the TRANSPARENT format passed to the constructor.
      params.format = PixelFormat.RGBA_8888;
      return params;
   }

   private WindowManager getWindowManager() {
      return this.mWindowManager;
   }

   /**
    * Reuses the existing Point and does nothing once layoutParams has been cleared.
    */
   private void savePosition() {
      if(this.layoutParams != null) {
         if(this.savedPosition == null) {
            this.savedPosition = new Point();
         }

         this.savedPosition.x = this.layoutParams.x;
         this.savedPosition.y = this.layoutParams.y;
      }

   }

   /**
    * The position is saved before layoutParams is nulled. Cancelling the timer stops new ticks,
    * and any message already queued finds the fields null and does nothing. Until init runs again,
    * slideStep, moveIconTo and snapToEdge all return early.
    */
   private void removeIcon() {
      try {
         this.savePosition();
         if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
         }

         if(this.floatView != null) {
            this.mWindowManager.removeView(this.floatView);
         }

         this.floatView = null;
         this.layoutParams = null;
         this.mWindowManager = null;
         this.screenSize = null;
         this.refreshTimer = null;
         this.refreshTask = null;
         this.dragging = false;
         this.attached = true;
         this.lastHideTime = 0L;
         this.lastShowTime = 0L;
         this.lastClickTime = 0L;
      } catch (Exception e) {
         LogUtil.logException("QFloatMgr", e);
      } catch (Error e) {
         LogUtil.logThrowable("QFloatMgr", e);
      }

   }

   private void onIconAttached() {
   }

   private void setHiddenState() {
      // 40 is the value of STATE_HIDDEN. It keeps slideStep from moving the icon during a drag.
      this.edgeState = 40;
   }

   private void onDragMove() {
      this.setHiddenState();
      this.moveIconTo((int)this.lastPoint.x, (int)this.lastPoint.y);
   }

   /**
    * A click takes priority. Only a release after a drag (state 40) chooses a side to slide to; a
    * release still in a side state changes nothing.
    */
   private void onTouchUp() {
      this.onIconAttached();
      if(isClick(this.touchDownTime, this.downPoint, this.lastPoint)) {
         this.onIconClick();
      } else if(this.edgeState == 40) {
         this.snapToEdge();
      }

   }

   // Picks the screen side the icon should slide towards after a drag.
   private void snapToEdge() {
      if(this.layoutParams != null && this.floatView != null && this.screenSize != null) {
         if(this.edgeState == 40) {
            int width = this.floatView.getWidth();
            int screenWidth = this.screenSize.x;
            int leftEdge = 0 - this.edgeMargin;
            int rightEdge = screenWidth - width + this.edgeMargin;
            // An icon already exactly on an edge keeps that side.
            if(this.layoutParams.x == leftEdge) {
               this.edgeState = STATE_LEFT;
            } else if(this.layoutParams.x == rightEdge) {
               this.edgeState = STATE_RIGHT;
            } else {
               // Otherwise it goes to the side with the smaller gap: the left gap is x and the
               // right gap is screenWidth - x - width. Example: screen 1080, icon 200, x 500 gives
               // 500 against 380, so right. Equal gaps go left.
               int currentX = this.layoutParams.x;
               this.edgeState = STATE_LEFT;
               if(currentX > screenWidth - currentX - width) {
                  this.edgeState = STATE_RIGHT;
               }
            }
         }
      }

   }

   /**
    * The icon is removed before the activity starts. The intent carries the bean's url, activity,
    * application and app fields, the message id from PushUtils and a random notifyId. custom is
    * added only when it is non-empty.
    */
   private void onIconClick() {
      try {
         LogUtil.logDebug("QFloatMgr", "doIconClick");
         this.removeIcon();
         Intent intent = new Intent(this.context, QStatActivity.class);
         String msgId = PushUtils.getMsgId(this.appId);
         Random random = new Random();
         int notifyId = random.nextInt();
         if(notifyId < 0) {
            notifyId = -notifyId;
         }

         intent.putExtra("url", this.pushConfig.url);
         intent.putExtra("activity", this.pushConfig.activity);
         intent.putExtra("application", this.pushConfig.application);
         intent.putExtra("msgId", msgId);
         if(!TextUtils.isEmpty(this.pushConfig.custom)) {
            intent.putExtra("custom", this.pushConfig.custom);
         }

         intent.putExtra("app", this.pushConfig.app);
         intent.putExtra("notifyId", notifyId);
         // NEW_TASK is required because the stored context need not be an Activity.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.context.startActivity(intent);
      } catch (Exception e) {
         LogUtil.logException("QFloatMgr", e);
      } catch (Error e) {
         LogUtil.logThrowable("QFloatMgr", e);
      }

   }

   private void onIconDetached() {
   }

   // Called on each timer tick: moves the icon one step towards its edge.
   final void slideStep() {
      // Drags (state 40) and a removed icon are left alone.
      if((this.edgeState == STATE_LEFT || this.edgeState == STATE_RIGHT) && this.layoutParams != null && this.screenSize != null && this.mWindowManager != null && this.floatView != null) {
         int width = this.floatView.getWidth();
         int screenWidth = this.screenSize.x;
         int leftEdge = 0 - this.edgeMargin;
         int rightEdge = screenWidth - width + this.edgeMargin;
         // Once x sits on an edge, ticks do nothing. Example: with leftEdge -15 and x 37, x slides
         // to 17, then -3, then -23, which is clamped to -15, and sliding stops.
         if(this.layoutParams.x != leftEdge && this.layoutParams.x != rightEdge) {
            switch(this.edgeState) {
            case STATE_LEFT:
               this.layoutParams.x -= SLIDE_STEP;
               if(this.layoutParams.x < leftEdge) {
                  this.layoutParams.x = leftEdge;
               }
               break;
            case STATE_RIGHT:
               this.layoutParams.x += SLIDE_STEP;
               if(this.layoutParams.x > rightEdge) {
                  this.layoutParams.x = rightEdge;
               }
            }

            this.mWindowManager.updateViewLayout(this.floatView, this.layoutParams);
         }

      }
   }

   private void createView(Context context, NotifyBean pushConfig, String appId) {
      // QFloatLayout is built after the window params, so addIconView can add both together.
      this.floatView = new QFloatLayout(context, pushConfig, appId);
      this.onIconAttached();
   }

   /**
    * An earlier view is removed first, which also saves its position for init to restore.
    */
   private void addIconView(Context context, NotifyBean pushConfig, String appId) {
      try {
         if(this.floatView != null) {
            this.removeIcon();
         }

         this.init(context, pushConfig, appId);
         // The starting side follows the screen half that x lies in. Example: on a 1080 px screen,
         // x 540 starts left and x 541 starts right.
         if(this.layoutParams.x <= this.screenSize.x / 2) {
            this.edgeState = STATE_LEFT;
         } else {
            this.edgeState = STATE_RIGHT;
         }

         this.mWindowManager.addView(this.floatView, this.layoutParams);
         // The touch listener is attached only after addView succeeds.
         this.floatView.setOnTouchListener(this);
      } catch (Exception e) {
         // Cancelling here stops ticks for an icon that was never shown.
         if(this.refreshTimer != null) this.refreshTimer.cancel();
         LogUtil.logException("QFloatMgr", e);
      } catch (Error e) {
         if(this.refreshTimer != null) this.refreshTimer.cancel();
         LogUtil.logThrowable("QFloatMgr", e);
      }

   }

   private void onStateChanged(int state) {
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean handled = false;
      // The mask drops the pointer index.
      switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
         this.touchDownTime = System.currentTimeMillis();
         this.downPoint.x = event.getRawX();
         this.downPoint.y = event.getRawY();
         this.lastPoint.x = event.getRawX();
         this.lastPoint.y = event.getRawY();
         break;
      case MotionEvent.ACTION_UP:
      // CANCEL is handled like UP, so an interrupted gesture can still count as a click or end a
      // drag.
      case MotionEvent.ACTION_CANCEL:
         this.lastPoint.x = event.getRawX();
         this.lastPoint.y = event.getRawY();
         this.onTouchUp();
         // Clearing the state after handling keeps one gesture's points out of the next.
         this.touchDownTime = 0L;
         this.downPoint.x = this.downPoint.y = this.lastPoint.x = this.lastPoint.y = 0.0F;
         break;
      case MotionEvent.ACTION_MOVE:
         this.lastPoint.x = event.getRawX();
         this.lastPoint.y = event.getRawY();
         // isClick becomes false once 200 ms have passed, so a held touch becomes a drag on its
         // next move event even without moving.
         if(!isClick(this.touchDownTime, this.downPoint, this.lastPoint)) {
            this.onDragMove();
         }
      }

      return handled;
   }

   /**
    * Mutable raw screen coordinates, reused across gestures instead of being reallocated.
    */
   private static class TouchPoint {
      public float x = 0.0F;
      public float y = 0.0F;
   }
}
