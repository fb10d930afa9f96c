package fr.seldatra.fentreprise.objects;

/**
 * An entreprise home as stored: coordinates and rotation, the world name and the name of the
 * server it was set on (null when the proxy never sent one).
 */
public class Home {

	private final double x;
	private final double y;
	private final double z;
	private final float yaw;
	private final float pitch;
	private final String world;
	private final String server;

	public Home(double x, double y, double z, float yaw, float pitch, String world, String server) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
		this.world = world;
		this.server = server;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public String getWorld() {
		return world;
	}

	public String getServer() {
		return server;
	}
}
