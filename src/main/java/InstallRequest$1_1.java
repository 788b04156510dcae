/**
 * Declares an empty package-private class that has no fields, methods or constructors.
 */
class InstallRequest$1_1 {}
