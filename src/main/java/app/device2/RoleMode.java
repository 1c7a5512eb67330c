package app.device2;

/**
 * Kind of firmware update the earphones need: none, a regular one, or a mandatory one.
 */
public enum RoleMode { NONE, REGULAR, MANDATORY }
