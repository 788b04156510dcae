/**
 * Declares an empty package-private class with no fields or methods.
 */
class Product$1_1{}
