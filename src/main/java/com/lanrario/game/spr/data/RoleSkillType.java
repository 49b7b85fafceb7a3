/*
 * Constant order is part of the data: Fly is 1 and UseItemAddPower is 7, so inserting a constant
 * shifts every later effect.
 */
package com.lanrario.game.spr.data;

/**
 * Effect of a role skill; roleSkill.txt's effect column is the 1-based ordinal.
 */
public enum RoleSkillType {
    Fly,
    Shield,
    Revive,
    PowerUseDefuse,
    PowerAddAppend,
    BuffTimeAppend,
    UseItemAddPower
}
