/*
 * Mutable 2D float vector: set and add change the receiver and return it for chaining, while
 * subtract, normalize and angleBetween build new results.
 */
package com.lordavik.vector;

public class Vector2D {
	private float x;
	private float y;
	
	public Vector2D() {}
	public Vector2D(Vector2D copyMe) {
		this.x = copyMe.x;
		this.y = copyMe.y;
	}
	
	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public float getX() { return x; }
	public float getY() { return y; }
	
	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public Vector2D set(Vector2D other) {
		this.x = other.getX();
		this.y = other.getY();
		return this;
	}

	public Vector2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	public Vector2D add(Vector2D other) {
		this.x += other.getX();
		this.y += other.getY();
		return this;
	}
	
	public static Vector2D subtract(Vector2D lhs, Vector2D rhs) {
		return new Vector2D(lhs.x - rhs.x, lhs.y - rhs.y);
	}
	
	/**
	 * Returns rhs's angle minus lhs's in radians, anywhere between minus 2π and 2π; for example,
	 * lhs (1,0) and rhs (0,1) give π/2.
	 */
	public static float angleBetween(Vector2D lhs, Vector2D rhs) {
		Vector2D u = normalize(lhs);
		Vector2D v = normalize(rhs);
	    return (float) (Math.atan2(v.y,v.x)-Math.atan2(u.y,u.x));
	}

	public static Vector2D normalize(Vector2D rhs) {
		float lenght = rhs.length();
		// A zero vector has no direction, so it normalizes to zero instead of dividing by zero.
		if( lenght == 0 )
			return new Vector2D();

		return new Vector2D(rhs.x / lenght, rhs.y / lenght);
	}

	@Override
	public String toString() {
		return String.format("(%.4f, %.4f)",x,y);
	}
}
