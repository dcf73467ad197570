/*
 * A started service that draws a floating view over other apps through WindowManager, with a
 * collapsed main container and an expandable secondary panel. onCreate inflates the layout, adds
 * it as an overlay window, and wires the buttons: expand shows the panel, close stops the service,
 * and open-in-app starts Dashboard and then stops the service. The window's layout params are
 * shared between onCreate and the drag listener, which changes their x and y and reapplies them
 * while the view is dragged. A touch released close to where it started counts as a tap and
 * collapses an open panel. onDestroy removes the overlay if it was attached.
 */
package com.dalvavio.hindikeyboard;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
import static android.view.WindowManager.LayoutParams.TYPE_PHONE;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

public class HindiFloating extends Service {

    private View floatingView;
    private WindowManager windowManager;

    /**
     * True when the secondary panel is visible, and also when no floating view exists.
     */
    private boolean isPanelVisible() {
        return floatingView == null || floatingView.findViewById(R.id.secondary_container)
                .getVisibility() == View.VISIBLE;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The service is not bindable and runs only when started with startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final LayoutInflater out = LayoutInflater.from(this);
        floatingView = out.inflate(R.layout.floatinglayout, null);

        final WindowManager.LayoutParams ioTopParams;

        // Before API 26 the overlay uses TYPE_PHONE; from API 26 TYPE_APPLICATION_OVERLAY is the
        // type allowed for app overlays. FLAG_NOT_FOCUSABLE leaves key input with the app
        // underneath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ioTopParams = new WindowManager.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, TYPE_PHONE,
                    LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            ioTopParams = new WindowManager.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, TYPE_APPLICATION_OVERLAY,
                    LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        // With this gravity, x is an offset from the horizontal centre and y is 100 px down from
        // the top edge.
        ioTopParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        ioTopParams.x = 0;
        ioTopParams.y = 100;

        // If the window manager refuses the view, for example without overlay permission, it
        // throws a RuntimeException subclass, which is printed here, and the service carries on
        // with the view unattached.
        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(floatingView, ioTopParams);
        } catch (RuntimeException inRe) {
            inRe.printStackTrace();
        }

        final View ioFabExpandable = floatingView.findViewById(R.id.secondary_container);
        final View ioFabIdle = floatingView.findViewById(R.id.main_container);

        final ImageView ioBtnClose = floatingView.findViewById(R.id.btn_close);
        ioBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View in) {
                stopSelf();
            }
        });

        final ImageView ioBtnExpand = floatingView.findViewById(R.id.btn_expand);
        ioBtnExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View in) {
                ioFabExpandable.setVisibility(View.VISIBLE);
                ioFabIdle.setVisibility(View.GONE);
            }
        });

        final Button ioBtnOpenInapp = floatingView.findViewById(R.id.btn_openinapp);
        ioBtnOpenInapp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View in) {
                final Intent inappIntent = new Intent(HindiFloating.this, Dashboard.class);
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                inappIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                startActivity(inappIntent);

                stopSelf();
            }
        });

        // Returning true on down, move and up keeps the whole gesture coming to this listener.
        floatingView.findViewById(R.id.hindifloating).setOnTouchListener(new OnTouchListener() {
            private int initialX, initialY;
            private float initialTouchX, initialTouchY;

            @Override
            public boolean onTouch(final View in, final MotionEvent inEv) {
                switch (inEv.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Saves the window position and the raw screen point at touch-down as the
                        // base for the move and tap calculations.
                        initialX = ioTopParams.x;
                        initialY = ioTopParams.y;
                        initialTouchX = inEv.getRawX();
                        initialTouchY = inEv.getRawY();
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        // Offsets from the touch-down point: a press at (300, 500) released at
                        // (304, 506) gives 4 and 6, both under 10, so it counts as a tap.
                        final int v_Dx = (int) (inEv.getRawX() - initialTouchX);
                        final int v_Dy = (int) (inEv.getRawY() - initialTouchY);

                        // a release close to the press point counts as a tap
                        if (Math.abs(v_Dx) < 10 && Math.abs(v_Dy) < 10 && isPanelVisible()) {
                            ioFabExpandable.setVisibility(View.GONE);
                            ioFabIdle.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // The window follows the finger by the same offset: a window at y=100 with
                        // a touch that went down at rawY 500 and moved to 560 is placed at y=160.
                        ioTopParams.x = initialX + (int) (inEv.getRawX() - initialTouchX);
                        ioTopParams.y = initialY + (int) (inEv.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(floatingView, ioTopParams);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the view keeps the overlay from staying on screen after the service stops; a
        // view that addView refused has no parent and is not removed.
        if (floatingView != null && floatingView.getParent() != null) {
            windowManager.removeView(floatingView);
        }
    }
}
