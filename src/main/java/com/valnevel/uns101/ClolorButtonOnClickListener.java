package com.valnevel.uns101;

import android.view.View;
import android.widget.Button;

class ClolorButtonOnClickListener implements View.OnClickListener {
    private int butnCode;
    private ColorPreference parent;

    public  ClolorButtonOnClickListener(ColorPreference p) {
        parent = p;
    }

    @Override
    public void onClick(View v) {
        butnCode = ((Button)v).getId();
        parent.selectColorButn(butnCode);
    }
}
