/* Stand-in for SmartRefreshLayout's layout interface (not served for the support library). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
