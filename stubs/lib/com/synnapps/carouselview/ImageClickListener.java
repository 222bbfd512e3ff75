// Stand-in for CarouselView (com.synnapps:carouselview), which no registry serves: told which
// page was tapped.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
