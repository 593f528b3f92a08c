/*
 * Turns touches on one document tile in a grid into either a tap or a horizontal swipe. Moving
 * left by more than 50 pixels slides a row of controls in from the right edge; moving right, or
 * tapping while any tile shows controls, hides them across the grid; a plain tap fires the
 * parent's item click. Gesture state lives in the public fields, which onTouchEvent updates and a
 * runnable reads 100 ms after the press. Every child of the parent must contain a view with the
 * controls id, and showing or hiding controls needs the parent to be a GridView.
 */
package com.artifex.sonui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;

import com.artifex.solib.ConfigOptions;

import utils.ResourceIds;

public class ChooseDocListItemView2 extends ChooseDocListView
{

	/**
	 * Set once horizontal movement passes 50 pixels in the current gesture.
	 */
	public boolean swipeStarted = false;
	public boolean touchDown = false;
	public float touchStartX;
	public boolean highlighted = false;
	/**
	 * Cleared once the controls open or the press is held 100 ms without swiping, which stops the
	 * gesture from opening controls again.
	 */
	public boolean interceptTouch = true;
	/**
	 * Set through setUseControls; when false, leftward swipes open nothing, though rightward
	 * swipes still hide controls.
	 */
	public boolean controlsEnabled = true;

	public ChooseDocListItemView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		resetState();
	}

	private void showControls( View view, ViewGroup parent )
	{
		// Hides the controls of every tile first, so at most one tile shows them.
		hideControls(parent);
		final View controls = view.findViewById(ResourceIds.getId("controls"));

		final ListItemTag tag = (ListItemTag)ChooseDocListItemView2.this.getTag();
		// Controls appear for editable entries and for login entries; other non-editable entries
		// get none.
		if (!tag.entry.isNonEditable() || tag.entry.isLogin()) {

			boolean loggingIn = tag.entry.isLogin();

			int control_logout_id = ResourceIds.getId("control_logout");
			int control_share_id = ResourceIds.getId("control_share");
			int control_rename_id = ResourceIds.getId("control_rename");
			int control_delete_id = ResourceIds.getId("control_delete");
			int control_copy_id = ResourceIds.getId("control_copy");

			// Login entries offer only logout; others offer copy, delete, rename, and share only
			// when ConfigOptions enables it.
			if (loggingIn) {
				findViewById(control_copy_id).setVisibility(View.GONE);
				findViewById(control_delete_id).setVisibility(View.GONE);
				findViewById(control_rename_id).setVisibility(View.GONE);
				findViewById(control_share_id).setVisibility(View.GONE);
				findViewById(control_logout_id).setVisibility(View.VISIBLE);
			}
			else {
				ConfigOptions opts = ConfigOptions.getInstance();
				findViewById(control_copy_id).setVisibility(View.VISIBLE);
				findViewById(control_delete_id).setVisibility(View.VISIBLE);
				findViewById(control_rename_id).setVisibility(View.VISIBLE);
				findViewById(control_share_id).setVisibility(opts.isShareEnabled() ? View.VISIBLE : View.GONE);
				findViewById(control_logout_id).setVisibility(View.GONE);
			}

			// Starts one parent width to the right and moves back by the same amount, e.g. width
			// 1080 goes from 1080 to 0; the controls stay hidden until the animation begins.
			controls.setTranslationX(parent.getWidth());
			controls.animate().translationXBy(-1 * parent.getWidth())
					.setDuration(getContext().getResources().getInteger(ResourceIds.getIntegerId("sodk_editor_explorer_swipe_controls_duration")))
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.setListener(new AnimatorListenerAdapter() {
						public void onAnimationStart(Animator animation) {
							controls.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	public static void hideControls(ViewGroup parent)
	{
		// The cast means any parent other than a GridView throws ClassCastException.
		GridView listview = (GridView)parent;
		int numViews = listview.getChildCount();
		for (int i = 0; i < numViews; i++) {
			View v = listview.getChildAt(i);
			v.findViewById(ResourceIds.getId("controls")).setVisibility(View.GONE);
		}
	}

	private void resetState()
	{
		touchStartX = 0;
		swipeStarted = false;
		touchDown = false;
		interceptTouch = true;
		setHighlight(false);
	}

	@Override
	public void reset() {
		resetState();
		findViewById(ResourceIds.getId("controls")).setVisibility(View.GONE);
	}

	private boolean anyControlsVisible(ViewGroup parent)
	{
		// Returns true at the first tile whose controls are visible.
		AbsListView listview = (AbsListView)parent;
		int numViews = listview.getChildCount();
		for ( int i = 0; i < numViews; i++ )
		{
			View v = listview.getChildAt(i);
			View c = v.findViewById(ResourceIds.getId("controls"));
			if (c.getVisibility() == View.VISIBLE)
				return true;
		}
		return false;
	}

	private void setHighlight( boolean doHighlight )
	{
		// highlighted ends false whichever flag is passed.
		highlighted = false;
		if (doHighlight) {
			getContext();
		}
		else {
			getContext();
		}
	}

	private void clickItem()
	{
		final ListItemTag tag = (ListItemTag)getTag();
		final AbsListView parent = (AbsListView)getParent();

		// A highlighted tile clicks at once; otherwise the click runs 100 ms later on the current
		// thread's looper.
		if (highlighted) {
			setHighlight(false);
			parent.performItemClick(this,tag.position,0);
		}
		else {
			setHighlight(true);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					setHighlight(false);
					parent.performItemClick(ChooseDocListItemView2.this, tag.position, 0);
				}
			}, 100);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final View parent = (View)this.getParent();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			swipeStarted = false;
			touchDown = true;
			interceptTouch = true;

			// A press still down and not swiping after 100 ms counts as a hold, so later moves in
			// this gesture can no longer open controls.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (touchDown && !swipeStarted) {
						setHighlight(true);
						interceptTouch = false;
					}
				}
			}, 100);

			break;

		case MotionEvent.ACTION_CANCEL:
			swipeStarted = false;
			touchDown = false;
			interceptTouch = true;
			setHighlight(false);

			break;

		case MotionEvent.ACTION_UP:

			// A tap while any controls are open closes them instead of clicking, so closing takes
			// its own tap.
			if (!swipeStarted) {
				if (touchDown) {
					ViewGroup vg = (ViewGroup)parent;
					if (!anyControlsVisible(vg)) {
						clickItem();
					}
					else {
						hideControls(vg);
						setHighlight(false);
					}
				}
			}
			else {
				setHighlight(false);
			}

			touchDown = false;
			interceptTouch = true;

			break;

		case MotionEvent.ACTION_MOVE:

			// Example: down at x=300 and move to x=240 gives -60, which passes 50 and opens
			// controls; moving to x=360 gives +60 and hides them.
			float swipeAmt = event.getX() - touchStartX;
			if (interceptTouch && !swipeStarted && (Math.abs(swipeAmt) > 50)) {
				swipeStarted = true;
			}

			if (interceptTouch && swipeStarted && (swipeAmt < 0) && controlsEnabled) {
				// Cleared before opening so one gesture opens the controls only once.
				interceptTouch = false;
				showControls(this, (GridView)this.getParent());
			}
			else {
				if (swipeStarted && (swipeAmt > 0)) {
					hideControls((ViewGroup) parent);
					setHighlight(false);
				}
			}

			break;

		default:
			Log.i("ChooseDocListItemView","DEFAULT: "+event.getAction());

		}

		// Always consumes the event so the rest of the gesture keeps arriving at this view.
		return true;
	}

	@Override
	public void setUseControls( boolean flag )
	{
		controlsEnabled = flag;
	}

}
