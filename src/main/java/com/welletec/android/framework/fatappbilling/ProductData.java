/*
 * Plain holder for one product's id, price, title and description, all kept as strings.
 */
package com.welletec.android.framework.fatappbilling;

import com.welletec.android.framework.NativeUse;

@NativeUse
public class ProductData
{
	public String mId;
	public String mPrice;
	public String mTitle;
	public String mDescription;
}
