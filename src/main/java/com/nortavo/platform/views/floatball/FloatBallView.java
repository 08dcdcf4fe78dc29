/*
 * A draggable floating ball: a 47dp icon with two small hint dots, placed in a window whose params
 * and preferences arrive through attach. Touches drag the window. Releasing after a drag animates
 * the ball to the nearer screen edge and saves its side and y, while a quick short tap goes to the
 * click listener instead. A three-second Timer posts to a main-looper handler that fades the ball
 * and pushes half of it past its edge. A touch, or the end of a snap, posts the message that
 * restores it. state is 1 while docked, 2 once dragging and 3 when fully shown.
 */
package com.nortavo.platform.views.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.common.ResourceHelper;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public final class FloatBallView extends RelativeLayout {
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private float rawX;
	private float rawY;
	private long downTime;
	/**
	 * Starting at 3 means the first touch is not treated as a touch on a docked ball.
	 */
	int state = 3;
	private ImageView iconView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private FloatClickListener clickListener;
	private FloatPreferences preferences;
	private Timer timer;
	private TimerTask timerTask;
	private boolean isRight;
	private View leftHint;
	private View rightHint;
	private int floatDrawableId;
	private int hintDrawableId;
	private Activity activity;

	private int animDuration = 250;
	private int screenHeight;
	private int screenWidth;

	private int screenSize;
	private int statusBarHeight;

	public FloatBallView(Activity ctx) {
		super(ctx);
		activity = ctx;
		setGravity(Gravity.CENTER);
		floatDrawableId = ResourceHelper.getDrawableId(ctx, "wm_float_main");
		hintDrawableId = ResourceHelper.getDrawableId(ctx, "wm_email_hint");
		iconView = new ImageView(ctx);
		// A fixed ID lets the hint dots' RelativeLayout rules refer to the icon.
		iconView.setId(Integer.MAX_VALUE - 1000);
		leftHint = new View(ctx);
		rightHint = new View(ctx);
		leftHint.setVisibility(View.GONE);
		rightHint.setVisibility(View.GONE);
		iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(iconView);
		// addView gave the icon default layout params, which are then resized to 47dp square.
		ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
		iconParams.width = CommonUtil.dip2px(ctx, 47);
		iconParams.height = CommonUtil.dip2px(ctx, 47);
		iconView.setLayoutParams(iconParams);
		int hintWidth = CommonUtil.dip2px(ctx, 6);
		int hintHeight = CommonUtil.dip2px(ctx, 6);
		LayoutParams leftHintParams = new LayoutParams(hintWidth, hintHeight);
		// This dot is shown while the ball sits on the left edge, so it aligns to the icon's right
		// side, the side facing into the screen; the right dot mirrors this.
		leftHintParams.addRule(RelativeLayout.ALIGN_RIGHT, iconView.getId());

		leftHintParams.topMargin = 3;
		addView(leftHint, leftHintParams);
		LayoutParams rightHintParams = new LayoutParams(hintWidth, hintHeight);
		rightHintParams.addRule(RelativeLayout.ALIGN_LEFT, iconView.getId());

		rightHintParams.topMargin = 3;
		addView(rightHint, rightHintParams);
		rightHint.setBackgroundResource(hintDrawableId);
		leftHint.setBackgroundResource(hintDrawableId);
		statusBarHeight = getStatusBarHeight(ctx);
		iconView.setImageResource(floatDrawableId);
		screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		updateScreenSize();
	}

	/**
	 * Must be called before any touch, because onTouchEvent and moveTo use the window manager,
	 * params and preferences set here.
	 */
	public final void attach(WindowManager windowManager,
			WindowManager.LayoutParams layoutParams,
			FloatPreferences preferences) {
		this.windowManager = windowManager;
		this.layoutParams = layoutParams;
		this.preferences = preferences;
		isRight = preferences.isRight();
	}

	/**
	 * Runs again on every touch down so the snap target follows rotation. screenHeight and
	 * screenWidth are read only once, so only the max/min choice changes.
	 */
	private void updateScreenSize() {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenSize = Math.max(screenHeight, screenWidth);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenSize = Math.min(screenHeight, screenWidth);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downTime = System.currentTimeMillis();

			updateScreenSize();
			this.cancelAutoDock();
			// Touching a docked ball first restores it to full view.
			if (state == 1) {
				handler.sendEmptyMessage(3);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (state == 1) {
				handler.sendEmptyMessage(3);
			}

			int xmove = Math.abs((int) (event.getX() - downX));
			int ymove = Math.abs((int) (event.getY() - downY));

			// Movement over 5 px on either axis counts as a drag and marks state 2; smaller jitter
			// leaves the window where it is.
			if (xmove > 5 || ymove > 5) {
				iconView.setImageResource(floatDrawableId);
				handler.sendEmptyMessage(2);
				// Subtracting the touch offset inside the view keeps the grabbed point under the
				// finger: a raw x of 400 minus a local x of 20 puts the window's left edge at 380.
				layoutParams.x = (int) (rawX - this.downX);
				layoutParams.y = (int) (rawY - this.downY);
				windowManager.updateViewLayout(this, layoutParams);
			}

			break;
		case MotionEvent.ACTION_UP:
			upX = (int) (event.getX());
			upY = (int) (event.getY());
			if (state == 2) {
				float toX;
				// Integer division happens before widening, so a screenSize of 1081 gives 540, and
				// a release at x 540 still snaps left.
				float half = screenSize / 2;
				if (rawX <= half) {
					toX = 0;
					isRight = false;
				} else {
					toX = screenSize;
					isRight = true;
				}

				updateHintVisibility();
				preferences.setFloatX(toX);
				// The saved y is the finger position less the grab offset, the same value the
				// window used while dragging.
				preferences.setFloatY((rawY - this.downY));
				preferences.setRight(isRight);
				ValueAnimator animator = ValueAnimator.ofFloat(
						layoutParams.x, toX);
				animator.setDuration(animDuration);
				animator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						// When the snap ends, the ball returns to normal state and the dock timer
						// restarts, since the touch down had cancelled it.
						handler.sendEmptyMessage(3);
						FloatBallView.this.scheduleAutoDock();
					}
				});
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

							@Override
							public void onAnimationUpdate(
									ValueAnimator animation) {
								float x = (Float) animation.getAnimatedValue();
								FloatBallView.this.moveTo((int) (x));
							}

						});
				animator.start();
			} else {
				// Down cancelled the dock timer, so it restarts here as after a drag.
				this.scheduleAutoDock();
				// A tap needs less than 100 px of movement on each axis and under 250 ms; a slower
				// or longer touch without a drag only restarts the timer.
				if (Math.abs(upX - downX) < 100 && Math.abs(upY - downY) < 100
						&& System.currentTimeMillis() - downTime < 250) {
					if (clickListener != null) {
						clickListener.onClick(this);
					}
				}
			}
			break;
		}

		return true;
	}

	public final void setClickListener(FloatClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Moves only horizontally; the snap animation calls it on every frame.
	 */
	public final void moveTo(int x) {
		layoutParams.x = x;
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * Only the dot on the ball's current side is shown, and only while the global hint flag is
	 * set.
	 */
	public final void updateHintVisibility() {
		boolean isShow = AppConfig.getInstance().showHint;
		if (isShow) {
			if (isRight) {
				rightHint.setVisibility(View.VISIBLE);
				leftHint.setVisibility(View.GONE);
			} else {
				rightHint.setVisibility(View.GONE);
				leftHint.setVisibility(View.VISIBLE);
			}
		} else {
			rightHint.setVisibility(View.GONE);
			leftHint.setVisibility(View.GONE);
		}

	}

	/**
	 * Each call creates a new Timer that sends message 1 once after 3000 ms. An older timer is not
	 * cancelled here, which is why show and ACTION_DOWN cancel first.
	 */
	public final void scheduleAutoDock() {
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer.schedule(timerTask, 3000);
	}

	/**
	 * Both fields are set to null, so a repeated call does nothing more.
	 */
	public final void cancelAutoDock() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Bound to the main looper, so messages posted from the timer thread change the view on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// dock half of the ball against the screen edge and fade it
				state = 1;
				animate().alpha(0.4F).setDuration(100);
				float targetX;
				if (isRight) {
					// Shifting the icon by half its measured width puts half of it past the edge;
					// a 141 px icon moves 70 px, and the side's hint dot moves with it.
					targetX = iconView.getMeasuredWidth() / 2;
					rightHint.animate().translationX(targetX);
				} else {
					targetX = -(iconView.getMeasuredWidth() / 2);
					leftHint.animate().translationX(targetX);
				}

				float fromX = iconView.getTranslationX();
				ObjectAnimator anim = ObjectAnimator.ofFloat(iconView,
						"translationX", fromX, targetX);
				anim.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {

						state = 1;
					}
				});
				anim.setDuration(200);
				anim.start();
				break;
			case 2:
				// Set on each drag move; ACTION_UP reads it to choose a snap instead of a tap.
				state = 2;
				break;
			case 3:
				// restore the fully shown ball
				state = 3;
				// A zero duration restores the alpha and position at once rather than animating.
				animate().alpha(1).setDuration(0);
				if (isRight) {
					rightHint.animate().translationX(0);
				} else {
					leftHint.animate().translationX(0);
				}

				float fromX1 = iconView.getTranslationX();
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(iconView,
						"translationX", fromX1, 0);
				anim1.setDuration(0);
				anim1.start();

				break;
			}
		}
	};

	private static int getStatusBarHeight(Context context) {
		// Reads the system status bar dimension by reflection and returns -1 if any step throws.
		int sbar = -1;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}
}
