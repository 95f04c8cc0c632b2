/*
 * Wraps a TextView so that an IndexOutOfBoundsException thrown by the framework while measuring,
 * pre-drawing, changing gravity or setting text is caught. In that case the view swaps its content
 * for the plain String form of the text, which drops any spans. Where the code does so, it retries
 * the framework call, and it reports the entry point that failed through AnalyticsReporter.
 */
package com.torsario.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.AnalyticsReporter;

public class PatchedTextView extends TextView {

	public PatchedTextView(Context context) {
		super(context);
	}

	public PatchedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatchedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (IndexOutOfBoundsException e) {
			// fall back to plain text and retry
			setText(getText().toString());
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			AnalyticsReporter.sendSimple(getContext(), "ERR_TEXTVIEW", "onMeasure");
		}
		
	}

	@Override
	public boolean onPreDraw() {
		try {
			return super.onPreDraw();
		} catch (IndexOutOfBoundsException e) {
			// fall back to plain text and retry
			setText(getText().toString());
			AnalyticsReporter.sendSimple(getContext(), "ERR_TEXTVIEW", "onPreDraw");
		}
		// The method reaches this line only after the plain-text fallback, because a successful
		// first attempt has already returned inside the try block.
		return super.onPreDraw();

	}

	@Override
	public void setGravity(int gravity) {
		try {
			super.setGravity(gravity);	
		} catch (IndexOutOfBoundsException e) {
			// fall back to plain text and retry
			setText(getText().toString());
			super.setGravity(gravity);
			
			AnalyticsReporter.sendSimple(getContext(), "ERR_TEXTVIEW", "setGravity");
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			super.setText(text, type);
		} catch (IndexOutOfBoundsException e) {
			// Retries with the String form of the incoming text, so spans in it are left out.
			setText(text.toString());
			
			AnalyticsReporter.sendSimple(getContext(), "ERR_TEXTVIEW", "setText");
		}
		
	}
	
	
}
