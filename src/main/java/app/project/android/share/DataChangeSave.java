/*
 * Declares an empty public class with no fields or methods.
 */
package app.project.android.share;

public class DataChangeSave {}
