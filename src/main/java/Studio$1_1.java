/**
 * Declares an empty class with no fields or methods.
 */
class Studio$1_1 {}
