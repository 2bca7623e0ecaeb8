/*
 * Clears the parent CandidateView's testLong and isLong flags, then passes the clicked view to its
 * doClickWork with argument 1.
 */
package com.valnevel.uns101;

import android.view.View;

class ButtonOnClickListener implements View.OnClickListener {
    private int keyCode;
    private CandidateView parent;

    public  ButtonOnClickListener(CandidateView p) {
        parent = p;
    }

    @Override
    public void onClick(View v) {
        parent.testLong = false;
        parent.isLong = false;
        parent.doClickWork(v,1);
    }
}
