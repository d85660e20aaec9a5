package me.quavitec.es.wineffects.utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.util.Vector;

public class Utils {

    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Random int between low and high, both included.
     */
    public static int randomNum(int low, int high) {
        return ThreadLocalRandom.current().nextInt(Math.min(low, high), Math.max(low, high) + 1);
    }

    /**
     * Random double between the two bounds, whichever order they are given in.
     */
    public static double randomNum(double high, double low) {
        double min = Math.min(low, high);
        double max = Math.max(low, high);
        return min + (max - min) * ThreadLocalRandom.current().nextDouble();
    }

    /**
     * Random direction of length 1, uniformly spread over the sphere.
     */
    public static Vector getRandomVectorDirection() {
        double y = randomNum(1.0, -1.0);
        double angle = ThreadLocalRandom.current().nextDouble() * 2 * Math.PI;
        double horizontal = Math.sqrt(1 - y * y);
        return new Vector(horizontal * Math.cos(angle), y, horizontal * Math.sin(angle));
    }
}
