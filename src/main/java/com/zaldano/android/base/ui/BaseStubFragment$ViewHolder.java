package com.zaldano.android.base.ui;

import android.view.View;
import android.widget.TextView;

public class BaseStubFragment$ViewHolder
{
	public TextView tvText;
	
	public BaseStubFragment$ViewHolder(final View root)
	{
		// The layout must contain a TextView with the id android.R.id.text1.
		tvText = (TextView)root.findViewById(android.R.id.text1);
	}
}
