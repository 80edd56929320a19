/*
 * A Result carrying a list of Theme entries; getThemes returns the stored list, or null, and the
 * list cannot be set here.
 */
package org.eclipse.szqd.shanji.core;

import java.util.List;

/**
 * 在线主题列表
 */
public class ThemeResult extends Result {

    private static final long serialVersionUID = -2720265308485446703L;

    private List<Theme> themes;

    public List<Theme> getThemes() {
        return themes;
    }

}
