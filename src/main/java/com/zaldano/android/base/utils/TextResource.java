package com.zaldano.android.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import unnamed.TextResourceCreator;

/**
 * This class is used to have either a text or a text resources at one place. This is used if you may have two way
 * binding in your GUI and therefore need to do the handling yourself.
 */

public class TextResource implements Parcelable
{
	public static final Parcelable.Creator<TextResource> CREATOR = new TextResourceCreator();

	private int resourceId = 0; // Default: No resource is set
	private CharSequence text = null; // Default: The text is not set

	public TextResource()
	{
		// Nothing to do
	}

	/**
	 * Mirrors writeToParcel: a flag int, then the text if the flag is 0, otherwise the resource
	 * id. Spans are lost because only toString was written.
	 */
	public TextResource(Parcel in)
	{
		if (in.readInt() == 0)
		{
			this.text = in.readString();
		}
		else
		{
			this.resourceId = in.readInt();
		}
	}

	public static void setText(TextView view, TextResource value)
	{
		if (value == null)
		{
			view.setText(null);
		}
		else
		{
			value.putInto(view);
		}
	}

	public TextResource(int resourceId)
	{
		this.resourceId = resourceId;
	}

	public TextResource(CharSequence text)
	{
		this.text = text;
	}

	public CharSequence getCharSequenceValue()
	{
		return text;
	}

	public String getStringValue()
	{
		return (this.text == null ? null : this.text.toString());
	}

	public int getIntValue()
	{
		return this.resourceId;
	}

	public CharSequence getCharSequenceFromContext(Context context)
	{
		// When neither value is set, getString(0) throws Resources.NotFoundException.
		return (text != null ? text : context.getString(resourceId));
	}

	/**
	 * A non-null text always wins. This is true whenever text is null, even when resourceId is 0.
	 */
	public boolean isResource()
	{
		return this.text == null;
	}

	public boolean hasValue()
	{
		return (this.text != null || this.resourceId != 0);
	}

	public void putInto(TextView view)
	{
		// With resourceId 0 and no text, setText(int) throws.
		if (isResource())
		{
			view.setText(this.resourceId);
		}
		else
		{
			view.setText(this.text);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String toString()
	{
		String result = "";
		if (isResource())
		{
			// Example: id 255 gives "ResId:ff".
			result = String.format("ResId:%s", Integer.toHexString(getIntValue()));
		}
		else
		{
			result = getStringValue();
		}

		return result;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags)
	{
		if (text == null)
		{
			destination.writeInt(1);
			destination.writeInt(this.resourceId);
		}
		else
		{
			destination.writeInt(0);
			destination.writeString(this.text.toString());
		}
	}
}
