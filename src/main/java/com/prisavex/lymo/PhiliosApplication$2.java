package com.prisavex.lymo;
