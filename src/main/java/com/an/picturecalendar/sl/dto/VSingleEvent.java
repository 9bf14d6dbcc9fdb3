/*
 * An event that sorts by header, ignoring case, and carries a hidden flag.
 */
package com.an.picturecalendar.sl.dto;

import java.io.Serializable;

public class VSingleEvent extends VBaseEvent implements Serializable, Comparable<VSingleEvent>
{

    private boolean mIsHidden;

    @Override
    public int compareTo(VSingleEvent another)
    {
        // A null header on either side throws NullPointerException; "Party" and "party" compare as
        // 0.
        return getHeader().compareToIgnoreCase(another.getHeader());
    }

    public boolean isHidden()
    {
        return mIsHidden;
    }

    public void setIsHidden(boolean hidden)
    {
        mIsHidden = hidden;
    }
}
