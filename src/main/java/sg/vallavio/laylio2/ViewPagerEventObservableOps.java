/*
 * Turns page selections on a ViewPager into "next" or "previous" strings by comparing each newly
 * selected index with the one before it. The returned subject is hot and does not replay, and the
 * listener stays attached to the pager after the call.
 */
package sg.vallavio.laylio2;

import androidx.viewpager.widget.ViewPager;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ViewPagerEventObservableOps {

    public static final String NEXT = "next";
    public static final String PREVIOUS = "previous";

    public static Observable<String> swipeToNextOrPrevious(ViewPager viewPager) {
        PublishSubject<String> subject = PublishSubject.create();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Seeded with the current page at registration. Going from page 2 to 3 emits NEXT,
            // from 3 to 1 emits PREVIOUS, and selecting the same index emits nothing.
            int previousPosition = viewPager.getCurrentItem();

            @Override
            public void onPageSelected(int i) {
                if(previousPosition > i){
                    subject.onNext(PREVIOUS);
                }
                else if(previousPosition < i){
                    subject.onNext(NEXT);
                }
                // Updated after every selection, even one that emits nothing, so the next
                // comparison always uses the latest page.
                previousPosition = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        return subject;
    }
}
