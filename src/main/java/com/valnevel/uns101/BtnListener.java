/*
 * Forwards each click to GetInputByIcon.mainClickWork, which picks the action by the clicked
 * view's id.
 */
package com.valnevel.uns101;

import android.view.View;

class BtnListener implements View.OnClickListener {

	private GetInputByIcon parent11;

	public BtnListener(GetInputByIcon parent) {
		parent11 = parent;
	}

	public void onClick(View v) {
		parent11.mainClickWork(v, 4);
	}
}
