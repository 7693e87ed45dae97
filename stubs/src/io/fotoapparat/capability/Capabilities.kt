// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): what the current lens
// supports.
package io.fotoapparat.capability

import io.fotoapparat.parameter.Flash

class Capabilities(val flashModes: Set<Flash>)
