package com.prilaren.procamera.bean.filter;

import com.prilaren.procamera.bean.filter.entity.Adjust;

import java.util.List;

/**
 * A LUT filter followed by a list of adjustments.
 */
public class CompositeFilter extends LutFilter {
    public List<Adjust> adjusts;
}
