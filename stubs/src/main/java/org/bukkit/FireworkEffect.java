/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final List<Color> colors;
    private final Type type;

    private FireworkEffect(List<Color> colors, Type type) {
        this.colors = colors;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<>();
        private Type type = Type.BALL;

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder with(Type newType) {
            type = newType;
            return this;
        }

        /**
         * Builds even with no colour added, whereas Bukkit rejects a firework effect without any
         * colour.
         */
        public FireworkEffect build() {
            return new FireworkEffect(new ArrayList<>(colors), type);
        }
    }
}
