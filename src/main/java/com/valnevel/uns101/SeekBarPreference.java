package com.valnevel.uns101;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	private TextView textView;
	/**
	 * Static, so it is shared by all instances of this preference.
	 */
	private static int progressValue = 60;   // 초기값 
	CandidateView candidateView;
	
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		int test1 =  Integer.valueOf(CandidateView.prefertHeight);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		seekBar.setProgress(test1);
		seekBar.setOnSeekBarChangeListener(this);
		// Starts from the stored height, so pressing OK without moving the bar keeps it; the bar
		// is placed there too.
		progressValue = test1;
		textView = (TextView)view.findViewById(R.id.textView1);
		textView.setTextColor(Color.YELLOW);
		String canPh = String.valueOf(test1);
		canPh = canPh + "%  ";
		textView.setText(canPh);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// When the user selects "OK", persist the new value
		if (positiveResult) {
			// Only the clamped value reaches CandidateView and the stored preference.
			CandidateView.prefertHeight = progressValue;
			persistInt(progressValue);
			
			Log.i("Dialog closed", "You click positive button");
		} else {
			Log.i("Dialog closed", "You click negative button");
		}
		super.onDialogClosed(positiveResult);
	}

	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// Clamped to 40..80, so 95 shows as 80% and 10 as 40%.
		progressValue = value;
		if (progressValue >= 80) {
			progressValue = 80;
		}
		else if (progressValue <= 40) { 
			progressValue = 40;
		}
		textView.setText(String.valueOf(progressValue) + "%  ");
	}

	public void onStartTrackingTouch(SeekBar seek) {
	}
	
	public void onStopTrackingTouch(SeekBar seek) {
	}
}
