/*
 * Lists the buff effects and merges a repeated pickup into an existing buff by adding to the field
 * that counts down for that effect.
 */
package com.lanrario.g.spr.data.game;

/**
 * Effect of a buff; buff.txt's effect column is the 1-based ordinal.
 */
public enum PlayerBuffType {
	Fly,
	CoinAppend,
	PowerAppend,
	Magnet,
	Shield,
	SpeedUp;

	/**
	 * Merges a re-picked buff into the listed one: Fly adds the distance, the others add the time.
	 */
	public void appendSameBuff(Buff existing, Buff added) {
		if (this == Fly) {
			existing.value += added.value;
		} else {
			existing.timeLeft += added.timeLeft;
		}
	}
}
