/*
 * Spawns short-lived effects around a location or entity: falling blocks flung upward with random
 * velocity, mobs thrown from above a player, flames that follow an entity, and blocks around an
 * entity carved into flying debris. The spawn helpers add their falling blocks to fallingentities
 * only when the plugin's removeEntities flag is set, while checkBlocks always adds them. Mobs and
 * drops go into entities until a delayed task from addEntityRunnable takes them out and, if asked,
 * removes them from the world. The 1_8 helpers pass legacy colour data bytes, while the 1_13
 * helpers turn legacy wool and stained glass into per-colour materials.
 */
package me.quavitec.es.wineffects.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import me.quavitec.es.wineffects.Main;

import org.bukkit.DyeColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Effects {
	/**
	 * Falling blocks spawned by this class, kept for whatever clears them later; no method here
	 * removes entries.
	 */
	public static ArrayList<FallingBlock> fallingentities = new ArrayList<FallingBlock>();
	/**
	 * Spawned mobs and dropped items waiting for their delayed task; addEntityRunnable takes each
	 * entry out when its timer fires.
	 */
	public static ArrayList<Entity> entities =new ArrayList<Entity>();
	/**
	 * One shared generator for velocity jitter, colour picks and drop names.
	 */
	private static final Random localRandom = new Random();
	
	/**
	 * Random data byte comes from nextInt(15), so it is 0 to 14. loc.subtract(0, -1.5, 0) raises
	 * loc itself by 1.5 blocks, because Bukkit's subtract changes and returns the same Location,
	 * so the caller's Location is moved too.
	 */
	public static void spawnGravityBlockRandomID1_8(Location loc,Material m) {
		FallingBlock fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0),m, (byte) ThreadLocalRandom.current().nextInt(15));
		fallingBlock.setVelocity(new Vector(1,0.75,1));
		// With drops off, a block that cannot land as a block leaves no item behind.
		fallingBlock.setDropItem(false);
		// The y speed is nextDouble() + 0.293, between 0.293 and 1.293, so every block starts
		// upward; x and z come from Utils.randomNum with the bounds shown.
		fallingBlock.setVelocity(new Vector(Utils.randomNum(0.7, -0.7),localRandom.nextDouble()+ 0.293,Utils.randomNum(0.6, -0.7)));
		// Tracked only while the plugin's removeEntities flag is on.
		if(Main.getPlugin(Main.class).removeEntities) {
		 fallingentities.add(fallingBlock);
		}
	}
	
	/**
	 * Same as the random variant, but the caller's i is cast to a byte and used as the data value,
	 * e.g. i = 14 gives data 14.
	 */
	public static void spawnGravityBlockWithID1_8(Location loc,Material m, int i) {
		FallingBlock fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0),m, (byte) i);
		fallingBlock.setVelocity(new Vector(1,0.75,1));
		fallingBlock.setDropItem(false);
		fallingBlock.setVelocity(new Vector(Utils.randomNum(0.7, -0.7),localRandom.nextDouble()+ 0.293,Utils.randomNum(0.6, -0.7)));
		if(Main.getPlugin(Main.class).removeEntities) {
			 fallingentities.add(fallingBlock);
		}
	}

	/**
	 * On 1.13+ legacy wool and stained glass become a randomly coloured modern material with data
	 * 0; any other material keeps m with a random data byte of 0 to 14.
	 */
	public static void spawnGravityBlockRandomID1_13(Location loc,Material m) {
		FallingBlock fallingBlock = null;	
		if(!m.equals(Material.LEGACY_WOOL) && !m.equals(Material.LEGACY_STAINED_GLASS)) {
		fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0),m, (byte) ThreadLocalRandom.current().nextInt(15));
		}
		if(m.equals(Material.LEGACY_WOOL)){
			fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0), getColouredWool(), (byte) 0);
		}else if(m.equals(Material.LEGACY_STAINED_GLASS)) {
			fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0), getGlassColored(), (byte) 0);
		}
		fallingBlock.setVelocity(new Vector(1,0.75,1));
		fallingBlock.setDropItem(false);
		fallingBlock.setVelocity(new Vector(Utils.randomNum(0.7, -0.7),localRandom.nextDouble()+ 0.293,Utils.randomNum(0.6, -0.7)));
		if(Main.getPlugin(Main.class).removeEntities) {
		 fallingentities.add(fallingBlock);
		}
	} 
	
	/**
	 * Legacy wool and glass go through the 0 to 15 colour tables, e.g. i = 14 on LEGACY_WOOL
	 * spawns RED_WOOL; other materials use i as the data byte.
	 */
	public static void spawnGravityBlockWithID1_13(Location loc,Material m, int i) {
		FallingBlock fallingBlock = null;
		if(!m.equals(Material.LEGACY_WOOL) && !m.equals(Material.LEGACY_STAINED_GLASS)) {
			fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0),m, (byte) i);
		}else if(m.equals(Material.LEGACY_WOOL)){
			fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0), getColorWoolByID(i), (byte) 0);
		}else if(m.equals(Material.LEGACY_STAINED_GLASS)) {
			fallingBlock = loc.getWorld().spawnFallingBlock(loc.subtract(0, -1.5, 0), getColorGlassByID(i), (byte) 0);
		}
		fallingBlock.setVelocity(new Vector(1,0.75,1));
		fallingBlock.setDropItem(false);
		fallingBlock.setVelocity(new Vector(Utils.randomNum(0.7, -0.7),localRandom.nextDouble()+ 0.293,Utils.randomNum(0.6, -0.7)));
		if(Main.getPlugin(Main.class).removeEntities) {
		 fallingentities.add(fallingBlock);
		}
	}
	
	/**
	 * The mob leaves the entities list after 40 ticks but stays in the world, since remove is
	 * false.
	 */
	public static void spawnRandommob(Player p,EntityType e,boolean removefirework, boolean dropboolean, List<Material> drops) {
		// getLocation gives a fresh Location, so subtract(0, -2.5, 0) only moves the spawn point
		// 2.5 blocks above the player.
		Entity entity = p.getLocation().getWorld().spawnEntity(p.getLocation().subtract(0, -2.5, 0), e);
			entities.add(entity);
			if(entity != null) {
				entity.setVelocity(new Vector(1,0.75,1));
				entity.setVelocity(new Vector(Utils.randomNum(0.7, -0.7),localRandom.nextDouble()+ 0.293,Utils.randomNum(0.6, -0.7)));
			}	
		addEntityRunnable(entity, false, 40);
	}
	
	/**
	 * Like spawnRandommob, but the entity is removed from the world after 40 ticks. A second task
	 * at the same delay can spawn a firework at its location and drop one of each material in
	 * drops.
	 */
	public static void spawnEntityAndRemove(Player p,EntityType e,boolean removefirework, boolean dropboolean, List<Material> drops) {
		Entity entity = p.getLocation().getWorld().spawnEntity(p.getLocation().subtract(0, -2.5, 0), e);
			if(entity != null) {
				entity.setVelocity(new Vector(1,0.75,1));
				entity.setVelocity(new Vector(Utils.randomNum(0.7, -0.7),localRandom.nextDouble()+ 0.293,Utils.randomNum(0.6, -0.7)));
				entities.add(entity);
			
			addEntityRunnable(entity, true, 40);
			// Runs after 40 ticks, the same delay as the removal task just scheduled.
			new BukkitRunnable() {

				@Override
				public void run() {
					// removefirework decides whether a firework appears at the entity's location.
					if(removefirework	)
					Firework.SpawnInstantFirework(entity.getLocation());
					if(dropboolean) {
						for(Material mat : drops) {
							ItemStack drop = new ItemStack(mat, 1);
							ItemMeta dropmeta = drop.getItemMeta();
							// random name keeps the dropped items from stacking
							dropmeta.setDisplayName("" + localRandom.nextInt(999999999));
							drop.setItemMeta(dropmeta);
							// Each drop is tracked in entities and removed from the world 40 ticks
							// later, about two seconds at 20 ticks per second.
							Entity dropped = p.getWorld().dropItem(entity.getLocation(), drop);
							entities.add(dropped);
							addEntityRunnable(dropped,true,40);
						}
					}
				}
				
			}.runTaskLater(Main.getPlugin(Main.class), 40);
		}
			
}
	
	/**
	 * After time ticks, takes e out of the entities list and, only if remove is true, out of the
	 * world; e.g. time 40 is two seconds at 20 ticks per second.
	 */
	public static void addEntityRunnable(Entity e, boolean remove, int time) {
		new BukkitRunnable() {

			@Override
			public void run() {
				entities.remove(e);
				if(remove) {
				e.remove();	
				}
			}
			
		}.runTaskLater(Main.getPlugin(Main.class),time);
	}
	
	/**
	 * Like addEntityRunnable with remove true, but it clears e from the entities held by getEm()
	 * instead of this class's list.
	 */
	public static void removeEntityRunnable(Entity e,int i) {
		new BukkitRunnable(){
			@Override
			public void run() {
				Main.getPlugin(Main.class).getEm().entities.remove(e);
				e.remove();
			}
			
		}.runTaskLater(Main.getPlugin(Main.class),i);
	}
	
	/**
	 * Picks one of 13 colours with equal odds and returns the matching modern wool by name. Gray,
	 * light gray and brown are not in the list. Every listed colour has a branch, so the last
	 * return runs only if none matches.
	 */
	public static Material getColouredWool() { 
		List<DyeColor> discoColours = Arrays.asList(DyeColor.RED, DyeColor.ORANGE, DyeColor.YELLOW, DyeColor.GREEN, DyeColor.BLUE, DyeColor.LIGHT_BLUE, DyeColor.PINK, DyeColor.MAGENTA, DyeColor.LIME, DyeColor.CYAN, DyeColor.PURPLE, DyeColor.BLACK, DyeColor.WHITE);
		DyeColor dyeColour = discoColours.get(localRandom.nextInt(discoColours.size()));
		if(dyeColour.equals(DyeColor.BLUE)) {
			// A name lookup returns null on a server whose Material enum lacks that name, so these
			// names need the 1.13+ material set.
			return Material.getMaterial("BLUE_WOOL");
		}if(dyeColour.equals(DyeColor.RED)) {
			return Material.getMaterial("RED_WOOL");
		}if(dyeColour.equals(DyeColor.ORANGE)) {
			return Material.getMaterial("ORANGE_WOOL");
		}if(dyeColour.equals(DyeColor.YELLOW)) {
			return Material.getMaterial("YELLOW_WOOL");
		}if(dyeColour.equals(DyeColor.GREEN)) {
			return Material.getMaterial("GREEN_WOOL");
		}if(dyeColour.equals(DyeColor.LIGHT_BLUE)) {
			return Material.getMaterial("LIGHT_BLUE_WOOL");
		}if(dyeColour.equals(DyeColor.PINK)) {
			return Material.getMaterial("PINK_WOOL");
		}if(dyeColour.equals(DyeColor.MAGENTA)) {
			return Material.getMaterial("MAGENTA_WOOL");	
		}if(dyeColour.equals(DyeColor.LIME)) {
			return Material.getMaterial("LIME_WOOL");
		}if(dyeColour.equals(DyeColor.CYAN)) {
			return Material.getMaterial("CYAN_WOOL");
		}if(dyeColour.equals(DyeColor.PURPLE)) {
			return Material.getMaterial("PURPLE_WOOL");
		}if(dyeColour.equals(DyeColor.BLACK)) {
			return Material.getMaterial("BLACK_WOOL");		
		}if(dyeColour.equals(DyeColor.WHITE)){
			return Material.getMaterial("WHITE_WOOL");
		}
		return Material.WHITE_WOOL;
	}
	
	/**
	 * Same colour pick as getColouredWool, mapped to stained glass.
	 */
	private static Material getGlassColored() {
		List<DyeColor> discoColours = Arrays.asList(DyeColor.RED, DyeColor.ORANGE, DyeColor.YELLOW, DyeColor.GREEN, DyeColor.BLUE, DyeColor.LIGHT_BLUE, DyeColor.PINK, DyeColor.MAGENTA, DyeColor.LIME, DyeColor.CYAN, DyeColor.PURPLE, DyeColor.BLACK, DyeColor.WHITE);
		DyeColor dyeColour = discoColours.get(localRandom.nextInt(discoColours.size()));
		if(dyeColour.equals(DyeColor.BLUE)) {
			return Material.getMaterial("BLUE_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.RED)) {
			return Material.getMaterial("RED_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.ORANGE)) {
			return Material.getMaterial("ORANGE_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.YELLOW)) {
			return Material.getMaterial("YELLOW_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.GREEN)) {
			return Material.getMaterial("GREEN_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.LIGHT_BLUE)) {
			return Material.getMaterial("LIGHT_BLUE_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.PINK)) {
			return Material.getMaterial("PINK_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.MAGENTA)) {
			return Material.getMaterial("MAGENTA_STAINED_GLASS");	
		}if(dyeColour.equals(DyeColor.LIME)) {
			return Material.getMaterial("LIME_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.CYAN)) {
			return Material.getMaterial("CYAN_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.PURPLE)) {
			return Material.getMaterial("PURPLE_STAINED_GLASS");
		}if(dyeColour.equals(DyeColor.BLACK)) {
			return Material.getMaterial("BLACK_STAINED_GLASS");		
		}if(dyeColour.equals(DyeColor.WHITE)){
			return Material.getMaterial("WHITE_STAINED_GLASS");
		}
		
		return Material.WHITE_STAINED_GLASS;
	}
	
	/**
	 * Maps the legacy 0 to 15 colour data value to the modern wool of that colour, e.g. 7 gives
	 * GRAY_WOOL and 14 gives RED_WOOL; any other id gives white.
	 */
	private static Material getColorWoolByID(int id) {
		if(id == 0) {
			return Material.getMaterial("WHITE_WOOL");
		}if(id == 1) {
			return Material.getMaterial("ORANGE_WOOL");
		}if(id == 2) {
			return Material.getMaterial("MAGENTA_WOOL");
		}if(id == 3) {
			return Material.getMaterial("LIGHT_BLUE_WOOL");
		}if(id == 4) {
			return Material.getMaterial("YELLOW_WOOL");
		}if(id == 5) {
			return Material.getMaterial("LIME_WOOL");
		}if(id == 6) {
			return Material.getMaterial("PINK_WOOL");
		}if(id == 7) {
			return Material.getMaterial("GRAY_WOOL");
		}if(id == 8) {
			return Material.getMaterial("LIGHT_GRAY_WOOL");
		}if(id == 9) {
			return Material.getMaterial("CYAN_WOOL");
		}if(id == 10) {
			return Material.getMaterial("PURPLE_WOOL");
		}if(id == 11) {
			return Material.getMaterial("BLUE_WOOL");
		}if(id == 12) {
			return Material.getMaterial("BROWN_WOOL");
		}if(id == 13) {
			return Material.getMaterial("GREEN_WOOL");
		}if(id == 14) {
			return Material.getMaterial("RED_WOOL");
		}if(id == 15) {
			return Material.getMaterial("BLACK_WOOL");
		}
		
		
		return Material.getMaterial("WHITE_WOOL");
	}
	
	/**
	 * Same 0 to 15 table for stained glass; out-of-range ids give white glass.
	 */
	private static Material getColorGlassByID(int id) {
		if(id == 0) {
			return Material.getMaterial("WHITE_STAINED_GLASS");
		}if(id == 1) {
			return Material.getMaterial("ORANGE_STAINED_GLASS");
		}if(id == 2) {
			return Material.getMaterial("MAGENTA_STAINED_GLASS");
		}if(id == 3) {
			return Material.getMaterial("LIGHT_BLUE_STAINED_GLASS");
		}if(id == 4) {
			return Material.getMaterial("YELLOW_STAINED_GLASS");
		}if(id == 5) {
			return Material.getMaterial("LIME_STAINED_GLASS");
		}if(id == 6) {
			return Material.getMaterial("PINK_STAINED_GLASS");
		}if(id == 7) {
			return Material.getMaterial("GRAY_STAINED_GLASS");
		}if(id == 8) {
			return Material.getMaterial("LIGHT_GRAY_STAINED_GLASS");
		}if(id == 9) {
			return Material.getMaterial("CYAN_STAINED_GLASS");
		}if(id == 10) {
			return Material.getMaterial("PURPLE_STAINED_GLASS");
		}if(id == 11) {
			return Material.getMaterial("BLUE_STAINED_GLASS");
		}if(id == 12) {
			return Material.getMaterial("BROWN_STAINED_GLASS");
		}if(id == 13) {
			return Material.getMaterial("GREEN_STAINED_GLASS");
		}if(id == 14) {
			return Material.getMaterial("RED_STAINED_GLASS");
		}if(id == 15) {
			return Material.getMaterial("BLACK_STAINED_GLASS");
		}
		
		
		return Material.getMaterial("WHITE_STAINED_GLASS");
	}
	
	/**
	 * For a live entity, clears every non-air block in the cube of side 2*radius+1 around its
	 * block position. Each cleared block can first become a falling block flung outward. If
	 * anything was cleared, an explosion effect plays. Radius 1 checks 27 blocks.
	 */
	public static void checkBlocks(Entity e,boolean fallingblocks,int radius) {
		Location l = e.getLocation();
		double eX = l.getX();
		double eY = l.getY();
		double eZ = l.getZ();
		if(!e.isDead()) {
		Block b;
		boolean cleared = false;
		for(int x = -radius; x <= radius; x++) {
			for(int y = -radius; y<= radius; y++ ) {
				for(int z = -radius; z <= radius; z++) {
					 // The (int) cast truncates toward zero, e.g. -0.5 becomes 0, not -1.
					 b = e.getWorld().getBlockAt((int) eX + x,(int) eY + y,(int) eZ + z);
					if(!b.getType().equals(Material.AIR)) {
						if(fallingblocks) {
							FallingBlock fb = e.getWorld().spawnFallingBlock(b.getLocation(), b.getType(), ((byte)0));
							fb.setDropItem(false);
							// Velocity equals the block's offset from the centre, so outer blocks
							// fly faster; offset (2,0,-1) is thrown at (2,0,-1).
							fb.setVelocity(new Vector(x,y,z));
							// Added here whatever removeEntities says, unlike the spawn helpers.
							fallingentities.add(fb);
						}
						b.setType(Material.AIR);
						cleared = true;
					}
				}
			}
			}
		if(cleared) {
		// Power 0.0F means the blast itself breaks no blocks; the third argument is the setFire
		// flag.
		e.getLocation().getWorld().createExplosion(e.getLocation(), 0.0F, true);
			}
		}
	}
	
	
	/**
	 * Every 2 ticks, starting at once, shows flames at the entity, and cancels itself once the
	 * entity is dead.
	 */
	public static void addParticletoEntity(Entity e) {
		Main main = Main.getPlugin(Main.class);
		new BukkitRunnable() {
			@Override
			public void run() {
				if(!e.isDead()) {
		// getVersion() strings in this list use spawnParticle with FLAME; any other version falls
		// back to the MOBSPAWNER_FLAMES effect.
		if(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") ||
				main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || 
				main.getVersion().equals("v1_16_R1") ||  main.getVersion().equals("v1_16_R2") ||
				main.getVersion().equals("v1_16_R3")) {
			// With a count of 0 the three offsets give one particle's motion direction, and 6 is
			// the extra (speed) value.
			e.getWorld().spawnParticle(Particle.FLAME, e.getLocation(), 0, 0.02F, 0.13F, 0.06F, 6);
		}else {
			e.getWorld().playEffect(e.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
		}
		
				}else {
					cancel();
				}
			}
			
		}.runTaskTimer(main, 0,2);
	}
	
	/**
	 * Contact is checked in a fixed 3x3x3 cube whatever radius is. On contact, a live entity
	 * pushes nearby entities back, explodes, turns its radius cube into randomly flung falling
	 * blocks and is removed. A dead entity only loses its tracking entry.
	 */
	public static void toyStickCheckBlocks(Entity e,int radius) {
		Location l = e.getLocation();
		double eX = l.getX();
		double eY = l.getY();
		double eZ = l.getZ();
		if(!e.isDead()) {
		Block b;
		boolean touching = false;
		for(int x = -1; x <= 1; x++) {
			for(int y = -1; y<= 1; y++ ) {
				for(int z = -1; z <= 1; z++) {
					 b = e.getWorld().getBlockAt((int) eX + x,(int) eY + y,(int) eZ + z);
					if(!b.getType().equals(Material.AIR)) {
						touching = true;
					}
				}
			}
			}
		if(touching) {
			// push nearby entities back against the tracked direction
			for(Entity entity : e.getNearbyEntities(3, 3, 3)) {
				// Every nearby entity gets the same velocity, e.g. a tracked direction of (0,0,1)
				// gives (0,0,-3).
				entity.setVelocity(Main.getPlugin(Main.class).getEm().entities.get(e).getDirection().multiply(-1).multiply(3));
			}
		// Unlike checkBlocks, this explosion has power 1.0F.
		e.getLocation().getWorld().createExplosion(e.getLocation(), 1.0F, true);
			for(int x = -radius; x <= radius; x++) {
				for(int y = -radius; y<= radius; y++ ) {
					for(int z = -radius; z <= radius; z++) {
						 b = e.getWorld().getBlockAt((int) eX + x,(int) eY + y,(int) eZ + z);
							// Air blocks are not skipped here, so each of the (2*radius+1)^3
							// positions spawns a falling block; radius 2 spawns 125.
							FallingBlock fb = e.getWorld().spawnFallingBlock(b.getLocation(), b.getType(), ((byte)0));
							fb.setDropItem(false);
							fb.setVelocity(Utils.getRandomVectorDirection());
							b.setType(Material.AIR);				
					}
				}
				}
			// A live entity is removed only on contact; without contact it stays tracked, and
			// nothing happens this call.
			Main.getPlugin(Main.class).getEm().entities.remove(e);
			e.remove();
			}
		}else {
			// A dead entity is dropped from tracking with no effect.
			Main.getPlugin(Main.class).getEm().entities.remove(e);
		}
	}
}
