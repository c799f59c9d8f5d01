#!/bin/sh
# Stand-in for the web browser (host program): the client runs "<this command> <url>" to open a
# page. It fetches the page with curl and prints the page title, so that the jobs that open pages
# can be checked without a real browser. Exit status: curl's, or 1 when the page has no title.
# usage: sh stubs/browser.sh URL
url="$1"
[ -n "$url" ] || { echo "usage: $0 URL" >&2; exit 2; }
page=$(curl -s -S -f "$url") || { echo "browser.sh: cannot fetch $url" >&2; exit 1; }
title=$(printf '%s' "$page" | tr '\n' ' ' | sed -n 's:.*<[Tt][Ii][Tt][Ll][Ee][^>]*>\([^<]*\)</[Tt][Ii][Tt][Ll][Ee]>.*:\1:p')
[ -n "$title" ] || { echo "browser.sh: no title in $url" >&2; exit 1; }
echo "$title"
