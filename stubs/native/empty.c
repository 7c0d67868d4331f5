/* Stand-in for the six vendor native libraries that EyeTVApp loads: an empty shared library. */
