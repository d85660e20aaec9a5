/*
 * Starts bStats metrics for the given plugin when constructed, under service id 11943; the Metrics
 * object is not kept.
 */
package me.quavitec.es.wineffects.utils.metrics;

import me.quavitec.es.wineffects.Main;
import org.bstats.bukkit.Metrics;

public class MetricsSetup {

    private final Main main;

    public MetricsSetup(Main main) {
        this.main = main;

        new Metrics(main, 11943);


    }

}
