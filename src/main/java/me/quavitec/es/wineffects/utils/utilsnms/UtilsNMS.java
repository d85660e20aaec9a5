/*
 * Version-neutral hook to turn an entity; by default it changes nothing.
 */
package me.quavitec.es.wineffects.utils.utilsnms;

import org.bukkit.entity.Entity;

public interface UtilsNMS {

    default void setEntityDirectionHead(Entity e, float degrees) {

    }

}
