package net.bridetia.trial.trial;

/**
 * Holds only the push permission name, built on the package name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * The name of the push permission for this app.
         */
        public static final String C2D_MESSAGE="net.bridetia.trial.trial.permission.C2D_MESSAGE";
    }
}
