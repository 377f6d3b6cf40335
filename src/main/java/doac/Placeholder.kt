/*
 * Declares an empty class with no members or state.
 */
package doac

class Placeholder
