/*
 * Keeps each player's selected win effect and bought-effects string in the MySQL table WEData,
 * through one JDBC connection held in a field. registerMySQL must run first. It opens the
 * connection from the Storage.* config keys, sets main.storage to "mysql" and creates the table,
 * or disables the plugin if connecting throws. registerPlayer inserts a row only for a UUID it
 * does not find. The getter and setter pairs read and update single columns by the uuid column.
 */
package me.quavitec.es.wineffects.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.utils.Color;
import me.quavitec.es.wineffects.utils.Files;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MySQL{
    /**
     * Stays null until connect succeeds, and every query method calls methods on it.
     */
    private Connection connection;
    private final Main main;

    public MySQL(Main main) {
        this.main=main;
    }

    public void registerMySQL(Files config) {
        Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(""));
        Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&aConnecting to MySql..."));
        try {
            this.connect(config);
        } catch (SQLException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&7[&c&l!&7] &cThere was an error connecting with Mysql: "));
            Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&c") + e);
            Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&cThe plugin will be disabled."));
            // Disabling the plugin does not leave this method. The null check below is what skips
            // the success path after connect threw.
            Bukkit.getServer().getPluginManager().disablePlugin(main);
        }
        // The connection is still null when DriverManager threw, so the table is created only over
        // an open connection.
        if (getConnection() != null) {
            Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&aConnection with Mysql Established."));
            Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(""));
            main.storage = "mysql";
            createTable();
        }
    }

    private void connect(Files config) throws SQLException {
        String host = config.getString("Storage.host");
        int port = config.getInt("Storage.port");
        String database = config.getString("Storage.database");
        String user = config.getString("Storage.username");
        String pass = config.getString("Storage.password");
        connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?useSSL=false", user, pass);
    }
    /**
     * Closes the connection only if one was opened, but prints the saved message either way.
     */
    public void disconnect(){
        if(connection!=null){
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&aConnection with Mysql Saved"));
    }
    private Connection getConnection() {
        return connection;
    }

    /**
     * IF NOT EXISTS lets this run on every start without error. The primary key is the name
     * column, while the other methods find rows by the uuid column.
     */
    public void createTable(){
        try {
            PreparedStatement ps = getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS WEData "
                    + "(name VARCHAR(100),"
                    + "uuid VARCHAR(100),"
                    + "selecteffect VARCHAR(100),"
                    + "effects VARCHAR(100),"
                    + "PRIMARY KEY (name))");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(Color.getColor("&7[&c&l!&7] &cThere was an error on creation of table: ")+e);
        }
    }

    public void registerPlayer(Player p) {
        try {
            UUID uuid = p.getUniqueId();
            if(!exists(uuid)){
                // INSERT IGNORE adds no row, and raises no error, when a row with the same name
                // already exists, for example the same name under a new UUID.
                PreparedStatement ps = getConnection().prepareStatement("INSERT IGNORE INTO WEData(name,uuid) VALUES (?,?)");
                ps.setString(1,p.getName());
                ps.setString(2, uuid.toString());
                ps.executeUpdate();
                ps.close();
                // A new row has NULL in both effect columns. These two updates set them to "none",
                // so the getters return "none" for a freshly registered player.
                setMySQLEffect(p.getUniqueId(),"none");
                setMySQLEffects(p.getUniqueId(),"none");
            }
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(Color.getColor("&7[&c&l!&7] &cThere was an error on creation of Tabble/Player: ")+e);
        }
    }

    /**
     * Reports whether the SELECT by uuid returns any row. On an SQLException it logs the error and
     * returns false, so registerPlayer then tries an insert.
     */
    public boolean exists(UUID uuid){
        try {
            PreparedStatement ps = getConnection().prepareStatement("SELECT * FROM WEData WHERE uuid=?");
            ps.setString(1,uuid.toString());
            ResultSet res = ps.executeQuery();
            // The result is read before closing, because closing a statement also closes its
            // ResultSet under JDBC.
            boolean found = res.next();
            ps.close();
            if(found){
                if(main.getCm().getConfiguration("config").getBoolean("debug-messages")) {
                    System.out.println("[Debug-WE] Player " + Bukkit.getPlayer(uuid).getName() + "(" + uuid + ") founded.");
                }
                return true;
            }
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(Color.getColor("&7[&c&l!&7] &cThere was an error on creation of Tabble/UUID: ")+e);
        }
        return false;
    }

    /**
     * Writes the string as given into the effects column. A UUID with no row matches nothing and
     * changes nothing.
     */
    public void setMySQLEffects(UUID uuid, String s) {
        try {
            if(main.getCm().getConfiguration("config").getBoolean("debug-messages")) {
                System.out.println("[Debug-WE] Data-Uploading effects for player " + Bukkit.getPlayer(uuid).getName() + "(" + uuid + ")");
            }
            PreparedStatement ps = this.getConnection().prepareStatement("UPDATE WEData SET effects=? WHERE uuid=?");
            ps.setString(1, s);
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the stored effects string, or "none" when no row matches or the query throws. A NULL
     * column comes back from getString as null.
     */
    public String getMySQLEffects(UUID uuid) {
        String effects = "none";
        try {
            if(main.getCm().getConfiguration("config").getBoolean("debug-messages")) {
                System.out.println("[Debug-WE] Data-Getting effects from player " + Bukkit.getPlayer(uuid).getName() + "(" + uuid + ")");
            }
            PreparedStatement ps = this.getConnection().prepareStatement("SELECT effects FROM WEData WHERE uuid=?");
            ps.setString(1, uuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                effects=rs.getString("effects");
                ps.close();
                return effects;
            }
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return effects;
    }


    /**
     * Overwrites the selecteffect column for the row whose uuid matches. With no matching row,
     * nothing changes.
     */
    public void setMySQLEffect(UUID uuid, String s) {
        try {
            if(main.getCm().getConfiguration("config").getBoolean("debug-messages")) {
                System.out.println("[Debug-WE] Data-Uploading effect for player " + Bukkit.getPlayer(uuid).getName() + "(" + uuid + ")");
            }
            PreparedStatement ps = this.getConnection().prepareStatement("UPDATE WEData SET selecteffect=? WHERE uuid=?");
            ps.setString(1, s);
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the selected effect, or "none" when no row matches or the query throws.
     */
    public String getMySQLEffect(UUID uuid) {
        String effect = "none";
        try {
            if(main.getCm().getConfiguration("config").getBoolean("debug-messages")) {
                System.out.println("[Debug-WE] Data-Getting effect from player " + Bukkit.getPlayer(uuid).getName() + "(" + uuid + ")");
            }
            PreparedStatement ps = this.getConnection().prepareStatement("SELECT selecteffect FROM WEData WHERE uuid=?");
            ps.setString(1, uuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                effect=rs.getString("selecteffect");
                ps.close();
                return effect;
            }
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return effect;
    }
}
