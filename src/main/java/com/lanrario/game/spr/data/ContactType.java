/*
 * Lists the collision categories. ContactHandler compares a ContactInfo's type against these by
 * identity to decide which pairs it handles.
 */
package com.lanrario.game.spr.data;

/**
 * Collision category of a box2d fixture's ContactInfo.
 */
public enum ContactType {
    Player,
    PlayerMagnet,
    ContactChecker,
    StageLandPhysic,
    StageAirLandPhysic,
    StageOtherPhysic,
    OtherPhysic,
    BlockBoxs,
    Bonus,
    BalloonCoin,
    SnowBall,
    SnowMan,
    Octopus,
    Carb,
    EnemyBullet,
    Trap,
    EnemyMonster,
    EnemyCover,
    PlayerBullet,
    FinishFlag,
    FlyBird
}
