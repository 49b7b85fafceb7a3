/*
 * Holds one active player buff; expiry depends on the type, and two buffs compare equal when type
 * and id match, whatever their value, timeLeft or level.
 */
package com.lanrario.g.spr.data.game;

/**
 * A buff on the player. Fly counts down by distance in value; the other types by timeLeft.
 */
public class Buff {

	public int id;

	public PlayerBuffType type;

	public float value;

	public float timeLeft;

	public int level;

	public boolean isExpired() {
		if (type == PlayerBuffType.Fly) {
			return value <= 0;
		}
		return timeLeft <= 0;
	}

	/**
	 * Buffs of the same type and id are merged.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Buff)) {
			return false;
		}
		Buff other = (Buff) obj;
		return type == other.type && id == other.id;
	}
}
