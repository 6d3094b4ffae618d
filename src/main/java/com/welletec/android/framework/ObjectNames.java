/*
 * Cuts an object's toString at its first '@': "Foo@1a2b" gives "@1a2b"; without '@', the whole
 * string.
 */
package com.welletec.android.framework;

public class ObjectNames
{
    public static String identityOf(Object object)
    {
        String labelWithHash = object.toString();

        int atIndex = labelWithHash.indexOf('@');

        String identity = (atIndex != -1) ? labelWithHash.substring(atIndex) : labelWithHash;

        return identity;
    }
}
