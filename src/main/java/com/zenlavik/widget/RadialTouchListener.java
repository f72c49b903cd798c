/*
 * Turns touches on a FloatingMenu into item highlights and clicks. A press records its start
 * point, and a move of 15 px or more on either axis expands a collapsed menu. Once the menu is
 * expanded, each move turns the finger position into an angle around the main button's center and
 * highlights the child whose sector holds it. A release within 15 px of the start counts as a tap
 * on the main button; otherwise it clicks whichever child was last highlighted, and all highlights
 * are then cleared. Every callback goes through radialView.listener and is skipped when that is
 * null.
 */
package com.zenlavik.widget;

import android.view.MotionEvent;
import android.view.View;

class RadialTouchListener implements View.OnTouchListener {
    final FloatingMenu radialView;

    RadialTouchListener(FloatingMenu radialView) {
        this.radialView = radialView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are truncated to whole pixels, in the touched view's own frame.
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Save finger down position
                radialView.touchX = touchX;
                radialView.touchY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!radialView.isExpanded()) {
                    // Compute if the movement is associated to a click or to a tap & move
                    if ( Math.abs(touchX-radialView.touchX)<15
                            && Math.abs(touchY-radialView.touchY)<15 ) {
                    } else {
                        radialView.setExpanded(true, true);
                    }
                    break;
                } else if ( Math.sqrt( Math.pow(touchX-radialView.mainButton.getWidth()/2, 2) +
                        Math.pow(touchY-radialView.mainButton.getHeight()/2, 2) )
                        <= radialView.mainButton.getWidth()/2){
                    radialView.pressedView = null;
                    if ( radialView.listener != null) {
                        radialView.listener.setItemSelected(radialView.childButton1, false);
                        radialView.listener.setItemSelected(radialView.childButton2, false);
                        radialView.listener.setItemSelected(radialView.childButton3, false);
                        radialView.listener.setItemSelected(radialView.childButton4, false);
                    }
                    break;
                }

                // Here the distance exceeds half the button's width, because closer points
                // returned above, so it is never zero in the division below.
                double distance = Math.sqrt( Math.pow(touchX-radialView.mainButton.getWidth()/2, 2) +
                        Math.pow(touchY-radialView.mainButton.getHeight()/2, 2) );
                double angle;
                // The asin of the horizontal offset over the distance gives -90 to 90 degrees, and
                // the vertical side picks the half. Angles run counterclockwise on screen from 0
                // at the right, so straight up is 90, left is 180, and a point down and right at
                // 45 degrees is 270 + 45 = 315.
                if (radialView.mainButton.getHeight()/2 - touchY >= 0)
                    angle = 90.0 - Math.toDegrees(Math.asin((touchX-radialView.mainButton.getWidth()/2)/distance));
                else
                    angle = 270.0 + Math.toDegrees(Math.asin((touchX-radialView.mainButton.getWidth()/2)/distance));

                // The sectors are tried in the order childButton1 to childButton4, and the first one
                // containing the angle wins.
                if (radialView.isAngleInRange(angle, radialView.child1MinAngle, radialView.child1MaxAngle)) {
                    // The listener is told only when the pressed child changes, not on every move
                    // inside the same sector.
                    if (radialView.pressedView != radialView.childButton1) {
                        radialView.pressedView = radialView.childButton1;
                        if ( radialView.listener != null) {
                            radialView.listener.setItemSelected(radialView.childButton1, true);
                            radialView.listener.setItemSelected(radialView.childButton2, false);
                            radialView.listener.setItemSelected(radialView.childButton3, false);
                            radialView.listener.setItemSelected(radialView.childButton4, false);
                        }
                    }
                } else if (radialView.isAngleInRange(angle, radialView.child2MinAngle, radialView.child2MaxAngle)) {
                    if (radialView.pressedView != radialView.childButton2) {
                        radialView.pressedView = radialView.childButton2;
                        if ( radialView.listener != null) {
                            radialView.listener.setItemSelected(radialView.childButton1, false);
                            radialView.listener.setItemSelected(radialView.childButton2, true);
                            radialView.listener.setItemSelected(radialView.childButton3, false);
                            radialView.listener.setItemSelected(radialView.childButton4, false);
                        }
                    }
                } else if (radialView.isAngleInRange(angle, radialView.child3MinAngle, radialView.child3MaxAngle)) {
                    if (radialView.pressedView != radialView.childButton3) {
                        radialView.pressedView = radialView.childButton3;
                        if ( radialView.listener != null) {
                            radialView.listener.setItemSelected(radialView.childButton1, false);
                            radialView.listener.setItemSelected(radialView.childButton2, false);
                            radialView.listener.setItemSelected(radialView.childButton3, true);
                            radialView.listener.setItemSelected(radialView.childButton4, false);
                        }
                    }
                } else if (radialView.isAngleInRange(angle, radialView.child4MinAngle, radialView.child4MaxAngle)) {
                    if (radialView.pressedView != radialView.childButton4) {
                        radialView.pressedView = radialView.childButton4;
                        if ( radialView.listener != null) {
                            radialView.listener.setItemSelected(radialView.childButton1, false);
                            radialView.listener.setItemSelected(radialView.childButton2, false);
                            radialView.listener.setItemSelected(radialView.childButton3, false);
                            radialView.listener.setItemSelected(radialView.childButton4, true);
                        }
                    }
                } else {
                    // An angle in none of the four sectors leaves no child pressed.
                    radialView.pressedView = null;
                    if ( radialView.listener != null) {
                        radialView.listener.setItemSelected(radialView.childButton1, false);
                        radialView.listener.setItemSelected(radialView.childButton2, false);
                        radialView.listener.setItemSelected(radialView.childButton3, false);
                        radialView.listener.setItemSelected(radialView.childButton4, false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tap test is measured from the press point and runs before the child checks,
                // so a release back near the start clicks the main button even after a child was
                // highlighted.
                if ( Math.abs(touchX-radialView.touchX)<15 && Math.abs(touchY-radialView.touchY)<15 ){
                    if ( radialView.listener != null) {
                        radialView.listener.onItemClick(radialView.mainButton);
                    }
                } else if ( radialView.pressedView == radialView.childButton1 ) {
                    if ( radialView.listener != null) {
                        radialView.listener.onItemClick(radialView.childButton1);
                    }
                } else if ( radialView.pressedView == radialView.childButton2 ) {
                    if ( radialView.listener != null) {
                        radialView.listener.onItemClick(radialView.childButton2);
                    }
                } else if ( radialView.pressedView == radialView.childButton3 ) {
                    if ( radialView.listener != null) {
                        radialView.listener.onItemClick(radialView.childButton3);
                    }
                } else if ( radialView.pressedView == radialView.childButton4 ) {
                    if ( radialView.listener != null) {
                        radialView.listener.onItemClick(radialView.childButton4);
                    }
                }
                // Highlights are cleared after every release, whether or not anything was clicked.
                if ( radialView.listener != null) {
                    radialView.listener.setItemSelected(radialView.childButton1, false);
                    radialView.listener.setItemSelected(radialView.childButton2, false);
                    radialView.listener.setItemSelected(radialView.childButton3, false);
                    radialView.listener.setItemSelected(radialView.childButton4, false);
                }
                break;
        }
        // The listener decides whether the event is consumed; returning false lets the view's own
        // onTouchEvent handle it too.
        if ( radialView.listener != null) {
            return radialView.listener.onRadialTouch(v, event);
        }
        return false;
    }
}
