/*
 * Lists the grade actions, either setting a grade or updating a member.
 */
package fr.seldatra.fentreprise.enums;

public enum GradeActionType {
    SET,
    MEMBER_UPDATE
}
