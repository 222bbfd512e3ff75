// Stand-in for CarouselView (com.synnapps:carouselview), which no registry serves: supplies the
// view of each page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
