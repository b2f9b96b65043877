/*
 * Right-facing counterpart of TagViewLeft that inflates tag_view_right1 and binds the same TagView
 * fields.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class TagViewRight extends TagView
{
	public TagViewRight(Context context)
	{
		this(context, null);
	}
	public TagViewRight(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tag_view_right1, this);

		textview = (TextView) findViewById(R.id.text);
		view = findViewById(R.id.view);

		textview.setVisibility(VISIBLE);

		blackIcon1 = (ImageView) findViewById(R.id.blackIcon1);
		blackIcon2 = (ImageView) findViewById(R.id.blackIcon2);
		brandIcon = (ImageView) findViewById(R.id.brandIcon);
		geoIcon = (ImageView) findViewById(R.id.geoIcon);
		// Unlike in the left tag, brandIcon is hidden here before it becomes viewPointer and
		// before setVisible runs.
		brandIcon.setVisibility(GONE);
		viewPointer = brandIcon;
		setVisible();
		textview.setTextSize(10);
	}
}
