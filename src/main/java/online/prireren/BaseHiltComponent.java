/*
 * Abstract type joining ComponentContract and PlaybackContract, with no members of its own.
 */
package online.prireren;

import component.ComponentContract;
import playback.PlaybackContract;

public abstract class BaseHiltComponent implements ComponentContract, PlaybackContract {}
