/*
 * Picks which child drawable to show by comparing the current drawable state with a per-child
 * state set kept in StateListState.stateSets, indexed in step with the container's children. On
 * each state change, onStateChange takes the first matching set, falls back to a wild-card match,
 * and selects that child. The state object and its stateSets array are shared by drawables built
 * from it until mutate gives this drawable private copies.
 */
package drawable;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Drawable that shows the child whose state set matches the current drawable state.
 */
@SuppressLint("RestrictedAPI")
class StateListDrawable extends DrawableContainer {
    /**
     * Set once mutate has copied the shared state, so later calls do no further copying.
     */
    private boolean mutated;
    private StateListState stateSet;

    StateListDrawable(StateListState stateListState) {
        if (stateListState != null) {
            setConstantState(stateListState);
        }
    }

    StateListDrawable(StateListState orig, Resources res) {
        StateListState ss = new StateListState(orig, this, res);
        setConstantState(ss);
        // Chooses the initial child for the current state, since no state change has been
        // delivered yet.
        onStateChange(getState());
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        onStateChange(getState());
    }

    @Override
    void setConstantState(@NonNull final DrawableContainerState state) {
        super.setConstantState(state);
        if (state instanceof StateListState) {
            stateSet = (StateListState) state;
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @NonNull
    @Override
    StateListState createConstantState() {
        return new StateListState(this.stateSet, this, null);
    }

    /**
     * Builds a state set from the boolean state attributes, skipping id and drawable.
     */
    @NonNull
    int[] getStateFromAttributes(@NonNull AttributeSet attrs) {
        int num = attrs.getAttributeCount();
        int[] states = new int[num];
        int i = 0;
        for (int j = 0; j < num; j++) {
            int stateResId = attrs.getAttributeNameResource(j);
            if (stateResId == 0) {
                continue;
            }
            if (stateResId != android.R.attr.id && stateResId != android.R.attr.drawable) {
                // A true value stores the attribute id and a false value stores its negative. With
                // attributes id, drawable, state_pressed=true and state_enabled=false, num is 4, i
                // ends at 2, and the trimmed result is {state_pressed, -state_enabled}.
                states[i++] = attrs.getAttributeBooleanValue(j, false) ? stateResId : -stateResId;
            }
        }
        states = StateSet.trimStateSet(states, i);
        return states;
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Copies the state sets only on the first call, and only when the container really mutated
        // into this instance.
        if (!mutated && super.mutate() == this) {
            stateSet.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    protected boolean onStateChange(@NonNull int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        final int idx = this.stateSet.indexOfMatchingState(stateSet);
        // selectDrawable is evaluated first, so it always runs; the method reports true if either
        // the selection or the superclass state changed.
        return selectDrawable(idx < 0 ? this.stateSet.indexOfMatchingState(StateSet.WILD_CARD) : idx) || changed;
    }

    static class StateListState extends DrawableContainerState {
        int[][] stateSets;

        StateListState(@Nullable StateListState orig, @NonNull StateListDrawable owner,
                       @Nullable Resources res) {
            super(orig, owner, res);
            if (orig != null) {
                // Shares the original array rather than copying it; mutate replaces it before any
                // private change.
                this.stateSets = orig.stateSets;
            } else {
                this.stateSets = new int[getCapacity()][];
            }
        }

        /**
         * Returns the index of the first child whose state set matches, or -1.
         */
        int indexOfMatchingState(@NonNull int[] stateSet) {
            final int[][] stateSets = this.stateSets;
            final int N = getChildCount();
            for (int i = 0; i < N; i++) {
                // The first match wins, so children added earlier take precedence over later ones
                // with overlapping sets.
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new StateListDrawable(this, null);
        }

        @NonNull
        @Override
        public Drawable newDrawable(Resources res) {
            return new StateListDrawable(this, res);
        }

        @Override
        public void growArray(int oldSize, int newSize) {
            super.growArray(oldSize, newSize);
            // Keeps stateSets as long as the child arrays the superclass grows, copying the first
            // oldSize rows.
            int[][] newStateSets = new int[newSize][];
            System.arraycopy(stateSets, 0, newStateSets, 0, oldSize);
            stateSets = newStateSets;
        }

        @Override
        void mutate() {
            int[][] stateSets = new int[this.stateSets.length][];

            for (int i = stateSets.length - 1; i >= 0; i--) {
                // Each row is cloned so edits no longer reach drawables still sharing the old
                // array; empty slots stay null.
                stateSets[i] = this.stateSets[i] != null ? this.stateSets[i].clone() : null;
            }

            this.stateSets = stateSets;
        }

        /**
         * Add a new image to the container.
         * @param stateSet The states to add.
         * @param drawable The drawable to add.
         * @return The index of the added drawable.
         */
        int addStateDrawable(@NonNull int[] stateSet, @NonNull Drawable drawable) {
            final int pos = addChild(drawable);
            // The state set goes at the same position as the child, which is how
            // indexOfMatchingState maps a match to a child.
            stateSets[pos] = stateSet;
            return pos;
        }
    }
}
