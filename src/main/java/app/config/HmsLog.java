package app.config;

import app.util.Logger;

/**
 * The name the collection config classes log under; the calls are Logger's.
 */
public class HmsLog extends Logger {
}
