/*
 * DrawableContainer and its nested DrawableContainerState split one drawable into shared data and
 * per-instance display. The state owns the children array and can be shared by several containers.
 * Each container picks one child through selectDrawable and copies its own bounds, state, level,
 * visibility, alpha and filter onto it. Until then, every drawing, sizing and callback call is
 * delegated to that child. The first mutate() has the subclass copy the state and mutate the
 * children, so later changes stop reaching other containers. Children report invalidation and
 * scheduling to the container, which passes on only the selected child's requests.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Drawable that holds several children and shows one of them, selected by index, with its own
 * bounds, state, level, visibility, alpha and colour filter. The children live in its constant
 * state.
 */
abstract class DrawableContainer extends Drawable implements Drawable.Callback {
    /**
     * Shared with every container built from the same state until mutate() swaps in a copy.
     */
    private DrawableContainerState containerState;
    private Drawable current;
    /**
     * -1 means no child is selected; in that case current is null.
     */
    private int curIndex = -1;
    /**
     * Kept here, starting fully opaque, so a child selected later gets the same alpha as the child
     * it replaces.
     */
    private int alpha = 255;
    private ColorFilter colorFilter;
    /**
     * Makes mutate() run its copy only once per container.
     */
    private boolean mutated;

    /**
     * A copy of the current constant state, for mutate() to swap in.
     */
    @NonNull
    abstract DrawableContainerState createConstantState();

    /**
     * Takes the state's children; the child at the selected index, if any, stays selected.
     */
    void setConstantState(@NonNull DrawableContainerState state) {
        // curIndex is cleared before reselecting because selectDrawable returns early when the
        // index equals curIndex; without this step, the old state's child would stay current. For
        // example, index 2 reselects child 2 of the new state.
        containerState = state;
        int index = curIndex;
        curIndex = -1;
        current = null;
        if (index >= 0) {
            selectDrawable(index);
        }
    }

    /**
     * Shows the child at index; an index outside the children, such as -1, shows nothing.
     * Returns whether the selection changed.
     */
    boolean selectDrawable(int index) {
        // Reselecting the current child is a no-op that reports false and does not invalidate.
        if (index == curIndex) {
            return false;
        }
        if (current != null) {
            // The old child is hidden without restarting its animation.
            current.setVisible(false, false);
        }
        // Every value the container holds is copied onto the new child, so it draws exactly as the
        // previous one would have. restart is true, so an animated child starts from the
        // beginning.
        if (containerState != null && index >= 0 && index < containerState.getChildCount()) {
            current = containerState.children[index];
            curIndex = index;
            current.setVisible(isVisible(), true);
            current.setState(getState());
            current.setLevel(getLevel());
            current.setBounds(getBounds());
            current.setAlpha(alpha);
            current.setColorFilter(colorFilter);
        } else {
            current = null;
            curIndex = -1;
        }
        // Redraw is requested both when a child is shown and when the container is cleared.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (current != null) {
            current.draw(canvas);
        }
    }

    @NonNull
    @Override
    public Drawable getCurrent() {
        // With no child selected, the container itself is reported as the current drawable.
        return current != null ? current : this;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        if (current != null) {
            current.setBounds(bounds);
        }
    }

    @Override
    protected boolean onStateChange(@NonNull int[] state) {
        // Returns false with no child, so a state change then causes no redraw.
        return current != null && current.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return current != null && current.setLevel(level);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Only the container's own visibility change is reported; the child's return value is
        // ignored.
        boolean changed = super.setVisible(visible, restart);
        if (current != null) {
            current.setVisible(visible, restart);
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (current != null) {
            current.setAlpha(alpha);
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (current != null) {
            current.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // An empty container draws nothing, so it reports itself as fully transparent.
        return current != null ? current.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for having no intrinsic size, used when no child is selected.
        return current != null ? current.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return current != null ? current.getIntrinsicHeight() : -1;
    }

    @Override
    public ConstantState getConstantState() {
        return containerState;
    }

    @Override
    public int getChangingConfigurations() {
        // Adds together the configuration changes that affect the container and those that affect
        // any of its children.
        return super.getChangingConfigurations()
                | (containerState != null ? containerState.getChangingConfigurations() : 0);
    }

    /**
     * Swaps in a copy of the constant state, whose children and data are then its own.
     */
    @NonNull
    @Override
    public Drawable mutate() {
        // super.mutate() is expected to return this; only then is the state copied, the copied
        // children mutated, and the copy swapped in. setConstantState keeps the same index
        // selected on the new children.
        if (!mutated && super.mutate() == this) {
            DrawableContainerState state = createConstantState();
            state.mutate();
            setConstantState(state);
            mutated = true;
        }
        return this;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Requests from children that are not shown are dropped, and the container stands in as
        // the source toward its own callback.
        if (who == current && getCallback() != null) {
            getCallback().invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        if (who == current && getCallback() != null) {
            getCallback().scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        if (who == current && getCallback() != null) {
            getCallback().unscheduleDrawable(this, what);
        }
    }

    /**
     * The children of a container, shared by the drawables made from it until one of them
     * mutates.
     */
    abstract static class DrawableContainerState extends ConstantState {
        /**
         * Capacity is grown in steps of this size: 10 slots to start, then 20, then 30, and so on.
         */
        private static final int CAPACITY_STEP = 10;

        final DrawableContainer owner;
        /**
         * Only the first childCount entries are filled; the slots after them may be null.
         */
        Drawable[] children;
        private int childCount;

        /**
         * With orig, the children are copied for the owner, each from its own constant state
         * where it has one; else the state starts empty.
         */
        DrawableContainerState(@Nullable DrawableContainerState orig, @NonNull DrawableContainer owner,
                               @Nullable Resources res) {
            this.owner = owner;
            // A fresh state starts with CAPACITY_STEP empty slots and no children.
            if (orig == null) {
                children = new Drawable[CAPACITY_STEP];
                return;
            }
            // The copy has the same capacity and count as orig. Each child is rebuilt from its
            // constant state, using res when one is given. A child with no constant state is the
            // same object as in orig; only its callback now points to the new owner.
            children = new Drawable[orig.children.length];
            childCount = orig.childCount;
            for (int i = 0; i < childCount; i++) {
                Drawable child = orig.children[i];
                ConstantState childState = child.getConstantState();
                if (childState != null) {
                    child = res != null ? childState.newDrawable(res) : childState.newDrawable();
                }
                child.setCallback(owner);
                children[i] = child;
            }
        }

        /**
         * Adds a child, hidden until it is selected, and returns its index.
         */
        final int addChild(@NonNull Drawable child) {
            // When the array is full, it grows by one step before the child is stored; for
            // example, the 11th child grows the capacity from 10 to 20.
            if (childCount >= children.length) {
                growArray(children.length, children.length + CAPACITY_STEP);
            }
            // New children start hidden, so only selectDrawable makes one visible.
            child.setVisible(false, true);
            child.setCallback(owner);
            children[childCount] = child;
            // The index that is returned is the value to pass to selectDrawable later.
            return childCount++;
        }

        final int getChildCount() {
            return childCount;
        }

        final int getCapacity() {
            return children.length;
        }

        /**
         * newSize must be at least oldSize, or System.arraycopy throws IndexOutOfBoundsException;
         * slots past oldSize start as null.
         */
        public void growArray(int oldSize, int newSize) {
            Drawable[] grown = new Drawable[newSize];
            System.arraycopy(children, 0, grown, 0, oldSize);
            children = grown;
        }

        /**
         * Lets each child keep a state of its own.
         */
        void mutate() {
            // Only filled slots are visited, so null capacity slots are skipped.
            for (int i = 0; i < childCount; i++) {
                children[i].mutate();
            }
        }

        @Override
        public int getChangingConfigurations() {
            int configurations = 0;
            for (int i = 0; i < childCount; i++) {
                configurations |= children[i].getChangingConfigurations();
            }
            return configurations;
        }
    }
}
