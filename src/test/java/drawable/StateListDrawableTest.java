/*
 * Tests the StateListDrawable of this package, not the framework class, which is not imported: its
 * constant state holds the state sets and children, setState picks the child, and mutate must give
 * the drawable its own state sets.
 */
package drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawable shows the child whose state set matches, else the wildcard child.
 */
@RunWith(RobolectricTestRunner.class)
public class StateListDrawableTest {
    private static final int[] PRESSED = {android.R.attr.state_pressed};

    @Test
    public void showsTheMatchingChildAndMutateKeepsStateSetsApart() {
        StateListDrawable drawable = new StateListDrawable(null, null);
        StateListDrawable.StateListState state = (StateListDrawable.StateListState) drawable.getConstantState();
        ColorDrawable pressed = new ColorDrawable(Color.RED);
        ColorDrawable other = new ColorDrawable(Color.BLUE);
        // PRESSED is cloned so the write into stateSets[0] below can't change the shared constant;
        // the wildcard is added last, so it matches only when the pressed set does not.
        state.addStateDrawable(PRESSED.clone(), pressed);
        state.addStateDrawable(StateSet.WILD_CARD, other);

        drawable.setBounds(0, 0, 8, 8);
        drawable.setState(PRESSED);
        assertSame(pressed, drawable.getCurrent());
        drawable.setState(StateSet.NOTHING);
        assertSame(other, drawable.getCurrent());
        // The chosen child takes the parent's bounds, here 0, 0, 8, 8.
        assertEquals(drawable.getBounds(), other.getBounds());

        // copy is made before mutate, so it keeps the original sets: after the drawable's first
        // set becomes focused, pressed falls to the blue wildcard for it while the copy still
        // shows red.
        Drawable copy = state.newDrawable();
        drawable.mutate();
        ((StateListDrawable.StateListState) drawable.getConstantState()).stateSets[0][0] =
            android.R.attr.state_focused;
        drawable.setState(PRESSED);
        copy.setState(PRESSED);
        assertEquals(Color.BLUE, ((ColorDrawable) drawable.getCurrent()).getColor());
        assertEquals(Color.RED, ((ColorDrawable) copy.getCurrent()).getColor());
    }
}
